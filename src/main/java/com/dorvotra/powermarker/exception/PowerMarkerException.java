/*
 * Unchecked exception thrown for script parsing and rendering failures; extending RuntimeException
 * means no throws clauses are needed.
 */
package com.dorvotra.powermarker.exception;

public class PowerMarkerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PowerMarkerException () {
		super();
	}

	public PowerMarkerException (String errMsg, Throwable e) {
		super(errMsg, e);
	}

	public PowerMarkerException (String errMsg) {
		super(errMsg);
	}

	public PowerMarkerException (Throwable e) {
		super(e);
	}
}
