/*
 * Wraps a source row for rendering. The constructor turns each non-null source cell into a
 * PowerCell tagged with its column, and subclasses write into the row held as newRow.
 */
package com.dorvotra.powermarker.row;

import com.dorvotra.powermarker.PowerRender;
import com.dorvotra.powermarker.cell.PowerCell;
import com.dorvotra.powermarker.cell.PowerCellFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public abstract class PowerRow implements PowerRender {
	private Row row;
	private Row newRow;
	
	List<PowerCell>	powerCells = new ArrayList<PowerCell>();
	
	public PowerRow(Row row) {
		this.row = row;
		// Empty cells are skipped, so cells at columns 0 and 3 give two entries with colIndex 0
		// and 3.
		for (int i=0;i<row.getLastCellNum();i++) {
			Cell cellSrc = row.getCell(i);
			if (cellSrc != null)  {
				PowerCell powerCell = PowerCellFactory.getPowerCell(cellSrc);
				powerCell.setColIndex(i);
				powerCells.add(powerCell);
			}
		}
	}


	public Row getRow() {
		return row;
	}


	public void setRow(Row row) {
		this.row = row;
	}


	public Row getNewRow() {
		return newRow;
	}


	public void setNewRow(Row newRow) {
		this.newRow = newRow;
	}
	
	
}
