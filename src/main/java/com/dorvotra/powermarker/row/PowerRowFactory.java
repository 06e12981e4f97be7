/*
 * Builds every row as a PowerRow_bas, whatever the source row holds.
 */
package com.dorvotra.powermarker.row;

import org.apache.poi.ss.usermodel.Row;

public class PowerRowFactory {
	public static PowerRow getPowerRow(Row row) {
		return new PowerRow_bas(row);
	}
}
