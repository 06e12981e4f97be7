/*
 * Carries the source side of a render pass: the template workbook and sheet, the PowerRow list and
 * org data, plus row bookkeeping. Being a HashMap itself, it also holds extra string-keyed values.
 * PowerSheetUtil reads the source sheet from it, and PowerRow_bas passes it on to each cell's
 * execute.
 */
package com.dorvotra.powermarker.param;

import com.dorvotra.powermarker.row.PowerRow;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class PowerRequest extends HashMap<String,Object> {
	private static final long serialVersionUID = 1L;

	private Workbook wbSrc;
	private Sheet	sheetSrc;
	
	private List<PowerRow>	powerRows;
	
	private Map<String,List<Map>>	orgData;
	
	/**
	 * Starts as an empty map, and the getter returns this live map, so callers can add entries in
	 * place without calling the setter first.
	 */
	private Map<String,Integer> dataRowMap = new HashMap<String, Integer>();
	
	/**
	 * Plain int, so it is 0 until setCurrentRow is called.
	 */
	private int					currentRow;
	
	/**
	 * LinkedHashMap keeps keys in insertion order, so iterating it yields ranges in the order they
	 * were added.
	 */
	private Map<Integer,List>	rowRangeMap = new LinkedHashMap<Integer,List>();

	public Workbook getWbSrc() {
		return wbSrc;
	}

	public void setWbSrc(Workbook wbSrc) {
		this.wbSrc = wbSrc;
	}

	public Sheet getSheetSrc() {
		return sheetSrc;
	}

	public void setSheetSrc(Sheet sheetSrc) {
		this.sheetSrc = sheetSrc;
	}

	public List<PowerRow> getPowerRows() {
		return powerRows;
	}

	public void setPowerRows(List<PowerRow> powerRows) {
		this.powerRows = powerRows;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Map<String, Integer> getDataRowMap() {
		return dataRowMap;
	}

	public void setDataRowMap(Map<String, Integer> dataRowMap) {
		this.dataRowMap = dataRowMap;
	}

	public Map<String, List<Map>> getOrgData() {
		return orgData;
	}

	public void setOrgData(Map<String, List<Map>> orgData) {
		this.orgData = orgData;
	}

	public int getCurrentRow() {
		return currentRow;
	}

	public void setCurrentRow(int currentRow) {
		this.currentRow = currentRow;
	}

	public Map<Integer, List> getRowRangeMap() {
		return rowRangeMap;
	}

	public void setRowRangeMap(Map<Integer, List> rowRangeMap) {
		this.rowRangeMap = rowRangeMap;
	}
}
