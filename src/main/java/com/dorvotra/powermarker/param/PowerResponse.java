/*
 * Carries the output side of a render pass: the new workbook and sheet being written, the next row
 * index to write, the row now rendering and a per-key style map. Like PowerRequest, it is also a
 * HashMap.
 */
package com.dorvotra.powermarker.param;

import com.dorvotra.powermarker.row.PowerRow;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class PowerResponse extends HashMap<String,Object>{
	private static final long serialVersionUID = 1L;

	private Workbook 		wbNew;
	private Sheet	 		sheetNew;
	/**
	 * Index of the next row to create; PowerRow_bas creates its row here and then adds one.
	 */
	private int				targetRow;
	/**
	 * PowerRow_bas sets this to itself before its cells run, so the cells can reach the row being
	 * rendered.
	 */
	private PowerRow		currentRow;
	private Map<Integer,CellStyle>	cellStyleMap = new HashMap<Integer,CellStyle>();
	
	public Workbook getWbNew() {
		return wbNew;
	}
	public void setWbNew(Workbook wbNew) {
		this.wbNew = wbNew;
	}
	public Sheet getSheetNew() {
		return sheetNew;
	}
	public void setSheetNew(Sheet sheetNew) {
		this.sheetNew = sheetNew;
	}
	public int getTargetRow() {
		return targetRow;
	}
	public void setTargetRow(int targetRow) {
		this.targetRow = targetRow;
	}

	public PowerRow getCurrentRow() {
		return currentRow;
	}
	public void setCurrentRow(PowerRow currentRow) {
		this.currentRow = currentRow;
	}
	public Map<Integer, CellStyle> getCellStyleMap() {
		return cellStyleMap;
	}
	public void setCellStyleMap(Map<Integer, CellStyle> cellStyleMap) {
		this.cellStyleMap = cellStyleMap;
	}
	
}
