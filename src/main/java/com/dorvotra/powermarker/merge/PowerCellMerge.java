/*
 * Recreates the template sheet's merged regions on the output sheet after rendering, using the
 * request's map from each template row to its output rows. A region within one row is copied onto
 * every output row of that template row. A region over several rows becomes one region, from the
 * first output row of its top row to the highest output row of any row it covers.
 */
package com.dorvotra.powermarker.merge;

import com.dorvotra.powermarker.PowerRender;
import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.util.CellRangeAddress;

public class PowerCellMerge implements PowerRender{

	@Override
	public void execute (PowerRequest request, PowerResponse response) {
		Map<Integer, List> rangeMap = request.getRowRangeMap();
		CellRangeAddress region = request.getSheetSrc().getMergedRegion(0);
		List<CellRangeAddress> rangeList = new ArrayList<>();
		int n = 1;
		//取得原始所有的range
		while (region != null) {
			rangeList.add(region);
			region = request.getSheetSrc().getMergedRegion(n);
			n ++;
		}
		
		for (CellRangeAddress cr : rangeList) {
			if (cr.getFirstRow() == cr.getLastRow()) {
	
				List<Integer> rowList = rangeMap.get(cr.getFirstRow());
				if (rowList == null) {
					throw new PowerMarkerException("处理合并单元格时，无法处理第：" + (cr.getFirstRow() + 1) + "行，找不到目标行!");
				}
				for (Integer row : rowList) {
					CellRangeAddress rangeTmp = new CellRangeAddress(row, row, cr.getFirstColumn(), cr.getLastColumn());
					response.getSheetNew().addMergedRegion(rangeTmp);
					
				}
			}else {
				int lastRow = -1;
				int firstRow = -1;
				for (int tmpRow = cr.getFirstRow(); tmpRow <= cr.getLastRow(); tmpRow ++) {
					List<Integer> rowList = rangeMap.get(tmpRow);
					if (rowList == null) {
						throw new PowerMarkerException("处理合并单元格时，无法处理第：" + (tmpRow + 1) + "行，找不到目标行!");
					}
					if (firstRow == -1) {
						// Example: template rows 2 to 3 are merged, row 2 maps to [4] and row 3
						// maps to [5, 6, 7], which gives one merge over output rows 4 to 7.
						firstRow = rowList.get(0);
					}
					if (rowList.size() > 0 && rowList.get(rowList.size() - 1) > lastRow) {
						lastRow = rowList.get(rowList.size() - 1);
					}
				}
				if (lastRow == -1) {
					lastRow = firstRow;
				}
				CellRangeAddress rangeTmp = new CellRangeAddress(firstRow, lastRow, cr.getFirstColumn(), cr.getLastColumn());
				response.getSheetNew().addMergedRegion(rangeTmp);
			}
		}
	}
}
