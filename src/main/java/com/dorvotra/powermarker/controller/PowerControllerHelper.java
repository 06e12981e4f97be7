/*
 * Builds one controller per existing row of a template sheet. Row 0 is searched for a
 * "#controller" cell that marks the control column. Without one, every non-null row gets a default
 * controller. With one, each row's control cell text chooses its controller through the factory
 * and is passed to init. The list is returned in row order.
 */
package com.dorvotra.powermarker.controller;

import com.dorvotra.powermarker.exception.PowerMarkerException;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class PowerControllerHelper {
	public static List<PowerController> loadController (Sheet sheet) {
		List<PowerController> list = new ArrayList<>();
		Row rowTemplate = sheet.getRow(0);
		int nControllCol = -1;
		if (rowTemplate != null) {
			for (int i = 0; i < rowTemplate.getLastCellNum(); i ++) {
				Cell cellSrc = rowTemplate.getCell(i);
				if (cellSrc != null && cellSrc.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					String sValue = cellSrc.getStringCellValue();
					if (sValue.toLowerCase().matches("#\\s*controller\\s*")) {
						nControllCol = i;
						//隐藏控制语法这列
						sheet.setColumnWidth(i, 0);
						break;
					}
				}
			}
		}

		if (nControllCol == -1) {
			// getLastRowNum is inclusive, so the loop uses <=; null rows are skipped and get no
			// controller.
			for (int i = 0; i <= sheet.getLastRowNum(); i++) {
				if (sheet.getRow(i) != null) {
					PowerController powerController = PowerControllerFactory.getController("");
					powerController.setTemplateRows(new int[] {i});
					list.add(powerController);
				}
			}
			return list;
		}
		for (int i = 0; i <= sheet.getLastRowNum(); i ++) {
			Row row = sheet.getRow(i);
			if (row != null) {
				String script = "";
				Cell cell = row.getCell(nControllCol);
				if (cell != null && cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					script = cell.getStringCellValue();
					// The cell is cleared so the directive text is not rendered into output cells;
					// row 0's own "#controller" marker is cleared too and yields a default
					// controller.
					cell.setCellValue("");
				}
				PowerController powerController = PowerControllerFactory.getController(script);
				if (powerController == null) {
					throw new PowerMarkerException("无法识别控制语法，在第: " + (i + 1) + "行，内容：" + script);
				}
				powerController.setTemplateRows(new int[] {i});
				powerController.init(script);
				list.add(powerController);
			}
		}
		return list;
	}

	public static void main (String[] args) {
		String sValue = "#controller";
		System.out.println(sValue.matches("#\\s*controller\\s*"));
	}
}
