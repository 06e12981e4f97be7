/*
 * Two-step contract: init parses a placeholder once, then invoke returns its replacement text for
 * each render.
 */
package com.dorvotra.powermarker.cell;

import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

public interface PowerCellInvoke {
	public void init(String script);

	public String invoke(PowerRequest request, PowerResponse response);
}
