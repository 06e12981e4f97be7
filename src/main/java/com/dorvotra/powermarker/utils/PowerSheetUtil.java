/*
 * Copies column widths from the source sheet to the new sheet for as many columns as the first
 * existing row reports.
 */
package com.dorvotra.powermarker.utils;

import com.dorvotra.powermarker.PowerRender;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class PowerSheetUtil implements PowerRender {

	@Override
	public void execute(PowerRequest request, PowerResponse response) {
		// 设置列的长度。
		Sheet sheetSrc = request.getSheetSrc();
		for (int i=0;i<=sheetSrc.getLastRowNum();i++) {
			Row row = sheetSrc.getRow(i);
			if (row != null) {
				for (int j=0;j<row.getLastCellNum();j++) {
					response.getSheetNew().setColumnWidth(j, sheetSrc.getColumnWidth(j));
				}
				// Only the first non-null row counts; if its getLastCellNum is 5, the widths of
				// columns 0 to 4 are copied.
				break;
			}
		}
	}

}
