/*
 * Renders its single template row exactly once at the current output position, then moves the
 * current template row on by one.
 */
package com.dorvotra.powermarker.controller;

import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;
import com.dorvotra.powermarker.row.PowerRow;

import java.util.ArrayList;
import java.util.List;

//默认的controller，就是执行一遍渲染行，相当于顺序执行渲染
public class PowerController_default extends PowerController {

	@Override
	public void init (String script) {

	}

	@Override
	public void execute (PowerRequest request, PowerResponse response) {
		super.execute(request, response);
		// Clears list indices left by an earlier list controller, so cells in this row see no list
		// record index.
		request.getDataRowMap().clear();
		List listRow = new ArrayList<>();
		listRow.add(response.getTargetRow());
		request.getRowRangeMap().put(request.getCurrentRow(), listRow);
		PowerRow powerRow = request.getPowerRows().get(getTemplateRows()[0]);
		powerRow.execute(request, response);
		request.setCurrentRow(request.getCurrentRow() + 1);
	}
}
