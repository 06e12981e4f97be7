/*
 * Base class for the row controllers: each holds the template row indices it drives, and execute
 * points the request's current row at the first of them before a subclass renders.
 */
package com.dorvotra.powermarker.controller;

import com.dorvotra.powermarker.PowerRender;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

public abstract class PowerController implements PowerRender {
	private int templateRows[];

	@Override
	public void execute (PowerRequest request, PowerResponse response) {
		//当前行指向了controller
		request.setCurrentRow(templateRows[0]);
	}

	public abstract void init (String script);

	public int[] getTemplateRows () {
		return templateRows;
	}

	public void setTemplateRows (int[] templateRows) {
		this.templateRows = templateRows;
	}
}
