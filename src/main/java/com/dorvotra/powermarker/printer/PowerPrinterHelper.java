/*
 * Reads print settings from a marker column in a template sheet and later injects them into
 * rendered HTML. loadPrinterConfig finds the column whose first-row text is '#printer', hides it,
 * blanks its string cells and turns their directives into a PowerPrinterConfigs. addPrintInfo
 * writes that config as hidden spans just before the closing body tag, adding a layout script when
 * keep-size is on. loadPrinterConfig changes the sheet it is given, so the directive text is gone
 * from the sheet afterwards.
 */
package com.dorvotra.powermarker.printer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class PowerPrinterHelper {
	// 加载WEB打印机配置信息。
	public static PowerPrinterConfigs loadPrinterConfig(Sheet sheet) {
		PowerPrinterConfigs configs = new PowerPrinterConfigs();
		// Only the first row is searched for the marker; a missing first row yields null.
		Row rowTemplate = sheet.getRow(0);
		int nPrinterCol = -1;
		if (rowTemplate != null) {
			for (int i = 0; i < rowTemplate.getLastCellNum(); i++) {
				Cell cellSrc = rowTemplate.getCell(i);
				if (cellSrc != null && cellSrc.getCellType() == Cell.CELL_TYPE_STRING) {
					String sValue = cellSrc.getStringCellValue();
					// The value is lowercased and spaces are allowed, so '# Printer ' matches, but
					// nothing may come before '#'.
					if (sValue.toLowerCase().matches("#\\s*printer\\s*")) {
						nPrinterCol = i;
						sheet.setColumnWidth(i, 0);
						break;
					}
				}
			}
		}
		
		// With no marker column there are no settings; addPrintInfo then only puts the closing
		// body tag back.
		if (nPrinterCol == -1) {
			return null;
		}
		
		// 逐行读取打印列，解析配置信息。
		String headers = "";
		String footers = "";
		List<String> labelList = new ArrayList<String>();
		String pagesize = "";
		String border = "";
		for (int i = 0; i <= sheet.getLastRowNum(); i++) {
			Row row = sheet.getRow(i);
			if (row != null) {
				String script = "";
				Cell cell = row.getCell(nPrinterCol);
				if (cell != null && cell.getCellType() == Cell.CELL_TYPE_STRING) {
					script = cell.getStringCellValue();
					
					// Blanks the directive so it does not show in the sheet. Non-string cells are
					// left as they are and read as an empty script.
					cell.setCellValue("");
				}
				script = script.toLowerCase();
				if (script.matches("#\\s*head\\s*")) {
					// Stores 1-based row numbers; directives on row indexes 0 and 2 give '1,3,'
					// before the trailing comma is cut.
					headers += (i+1)+",";
				}
				
				if (script.matches("#\\s*foot\\s*")) {
					footers += (i+1)+",";
				}
				
				// Keeps the whole lowercased directive text, one entry per matching row, in row
				// order.
				if (script.matches("#\\s*label.*")) {
					labelList.add(script);
				}
				
				if (script.matches("#\\s*keepsize\\s*")) {
					configs.setKeepSize(true);
				}
				
				// A later pagesize or border row overwrites an earlier one, so only the last one
				// is kept.
				if (script.matches("#\\s*pagesize.*")) {
					pagesize = script;
				}
				
				if (script.matches("#\\s*border.*")) {
					border = script;
				}
			}
			
		}
		
		if (headers.endsWith(",")) {
			headers = headers.substring(0,headers.length()-1);
		}
		
		if (footers.endsWith(",")) {
			footers = footers.substring(0,footers.length()-1);
		}
		
		configs.setHead(headers);
		configs.setFoot(footers);
		configs.setLabelList(labelList);
		configs.setPagesize(pagesize);
		configs.setBorder(border);
		
		return configs;
	}
	
	/**
	 * @description:在HTML报表中添加打印信息的js代码。
	 * @param sHtml
	 * 			指定的html源码
	 */
	public static String addPrintInfo(String sHtml,PowerPrinterConfigs configs) {
		StringBuffer sbAdd = new StringBuffer();
		try {
			if (configs != null) {
				sbAdd.append("<div style=\"display:none\" id=\"print_format\">");
				if (configs.getHead() != null && !"".equals(configs.getHead())) {
					sbAdd.append("<span id=\"head\">").append(configs.getHead()).append("</span>");
				}
				
				if (configs.getFoot() != null && !"".equals(configs.getFoot())) {
					sbAdd.append("<span id=\"foot\">").append(configs.getFoot()).append("</span>");
				}
				
				// Needs a non-null label list; loadPrinterConfig always sets one.
				for (String label : configs.getLabelList()) {
					sbAdd.append("<span id=\"label\">").append(label).append("</span>");
				}
				
				if (configs.getPagesize() != null && !"".equals(configs.getPagesize())) {
					sbAdd.append("<span id=\"pagesize\">").append(configs.getPagesize()).append("</span>");
				}
				
				if (configs.getBorder() != null && !"".equals(configs.getBorder())) {
					sbAdd.append("<span id=\"border\">").append(configs.getBorder()).append("</span>");
				}
				
				sbAdd.append("</div>");
			}
			
			// The script adds up each col width attribute and fixes the table.t1 width to the
			// total, e.g. cols of 80 and 120 give 200px. It then keeps cell text on one line and
			// clips the overflow.
			if (configs != null && configs.isKeepSize()) {
				sbAdd.append("<script language=\"JavaScript\">")
					.append("	var \\$tb = \\$(\"table.t1\");")
					.append("	\\$tb.css(\"table-layout\",\"fixed\");")
					.append("	var width = 0;")
					.append("	\\$tb.find(\"col\").each(function(){")
					.append("		var \\$this = \\$(this);")
					.append("		width += Number(\\$this.attr(\"width\"));")
					.append("	});")
					.append("	\\$tb.css(\"width\", width+\"px\");")
					.append("   \\$tb.find(\"td\").css(\"width\",\"100%\")")
					.append(".css(\"word-break\",\"keep-all\")")
					.append(".css(\"white-space\",\"nowrap\")")
					.append(".css(\"overflow\",\"hidden\")")
					.append(".css(\"overflow\",\"hidden\")")
					.append(".css(\"text-overflow\",\"ellipsis\");")
					.append("</script>");
			}
		} finally {
			// The replacement below takes the place of the original closing body tag, so the tag
			// has to be appended back here.
			sbAdd.append("</body>");
		}
		// This is a regex replacement string, where '$' marks a group reference, which is why the
		// script writes '\\$' to get a literal '$'. Only the first closing body tag is replaced.
		sHtml = sHtml.replaceFirst("</body>", sbAdd.toString());
		// The pattern matches a backslash followed by 'n', not a newline, so the two-character
		// text '\n' in the HTML becomes a line break tag.
		sHtml = sHtml.replaceAll("\\\\n", "<br/>");
		return sHtml;
	}
	
	public static void main(String[] args) {
		String html = "<body></body>";
		PowerPrinterConfigs pc = new PowerPrinterConfigs();
		pc.setLabelList(Collections.EMPTY_LIST);
System.out.println(PowerPrinterHelper.addPrintInfo(html, pc));
	}
}
