/*
 * Builds a per-row handler list for a template sheet by asking PowerRowFactory for one handler per
 * physical row.
 */
package com.dorvotra.powermarker.row;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class PowerRowHelper {
	// 按模板行号加载行处理器，空行为null，保证下标即模板行号
	public static List<PowerRow> loadRows(Sheet sheet) {
		List<PowerRow> list = new ArrayList<PowerRow>();
		// getLastRowNum is the zero-based index of the last row, so the loop bound is inclusive.
		for (int i = 0; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			list.add(row == null ? null : PowerRowFactory.getPowerRow(row));
		}
		return list;
	}
}
