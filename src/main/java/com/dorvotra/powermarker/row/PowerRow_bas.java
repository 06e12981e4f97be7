/*
 * Renders one template row into the output sheet at the response's target row, copies its height,
 * then runs its cells in column order.
 */
package com.dorvotra.powermarker.row;

import com.dorvotra.powermarker.cell.PowerCell;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

import org.apache.poi.ss.usermodel.Row;

public class PowerRow_bas extends PowerRow {
	
	public PowerRow_bas(Row row) {
		super(row);
	}

	@Override
	public void execute(PowerRequest request, PowerResponse response) {
		Row rowNew = response.getSheetNew().createRow(response.getTargetRow());
		
		// Advanced before the cells run, so getTargetRow already points past this row while they
		// execute.
		response.setTargetRow(response.getTargetRow()+1);
		response.setCurrentRow(this);
		setNewRow(rowNew);
		
		rowNew.setHeight(getRow().getHeight());
		
		for (PowerCell powerCell : powerCells) {
			powerCell.execute(request, response);
		}
	}
}
