/*
 * Repeats one template row for each record of a named data list, optionally filtered by a single
 * where condition. init parses the script into the list key and the condition. execute looks up
 * the list in the request's data, renders the row once per matching record with that record's
 * index in the data-row map, and records which output rows came from this template row.
 */
package com.dorvotra.powermarker.controller;

import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;
import com.dorvotra.powermarker.row.PowerRow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PowerController_list extends PowerController {
	private String script = "";
	private String sOper = "";//针对where中的部分
	private String dataKey = "";
	private String colKey = "";
	private String colValue = "";

	public PowerController_list () {

	}

	@Override
	public void init (String script) {
		this.script = script;
		// Example: "#list orders where amount >= 100" leaves body "orders where amount >= 100",
		// giving dataKey "orders", sOper ">=", colKey "amount" and colValue "100".
		String body = script.replaceFirst("(?i)#\\s*list\\s*", "");
		int nPos = body.toLowerCase().indexOf("where");
		if (nPos >= 0) {
			dataKey = body.substring(0, nPos).trim();
			body = body.substring(nPos + "where".length()).trim();
			// Two-character operators come first, so ">=" is not taken as ">" with "=100" left as
			// the value.
			String[] opers = {">=", "<=", ">", "<", "="};
			String oper = "";
			for (String s : opers) {
				oper = s;
				if (body.indexOf(oper) >= 0) {
					break;
				}
			}
			if ("".equals(oper)) {
				throw new PowerMarkerException("List where 条件解析失败，无法找到关系符" + ", Script: " + script);
			}else {
				sOper = oper;
				String[] sData = body.split(oper);
				if (sData.length < 2) {
					throw new PowerMarkerException("List where 条件解析失败，找不到足够的值，Script: " + script);
				}else {
					colKey =sData[0].trim();
					colValue = sData[1].trim();
				}
			}
		}else {
			// With no where clause, sOper stays empty and execute renders every record.
			dataKey = body.trim();
		}
	}

	@Override
	public void execute (PowerRequest request, PowerResponse response) {
		super.execute(request, response);
		List listData = request.getOrgData().get(dataKey);
		if (listData == null) {
			throw new PowerMarkerException("渲染单元格失败，无法找到表示的数据集：" + dataKey + "，单元格语法：" + script);
		}
		PowerRow powerRow = request.getPowerRows().get(getTemplateRows()[0]);
		List listRow = new ArrayList<>();
		// The list is registered before rendering and filled on each pass, so rowRangeMap ends
		// with every target row recorded for this template row; the merge step reads it.
		request.getRowRangeMap().put(request.getCurrentRow(), listRow);
		boolean bFindData = false;
		request.getDataRowMap().clear();
		for (int i = 0; i < listData.size(); i ++) {
			if ("".equals(sOper)) {
				bFindData = true;
				request.getDataRowMap().put(dataKey, i);
				listRow.add(response.getTargetRow());
				powerRow.execute(request, response);
			}else {
				if (matchWhere((Map) listData.get(i))) {
					bFindData = true;
					request.getDataRowMap().put(dataKey, i);
					listRow.add(response.getTargetRow());
					powerRow.execute(request, response);
				}
			}
		}
		// When no record matches, the row is still rendered once with index -1, so the template
		// row keeps one output row and merges can still find it.
		if (!bFindData) {
			//找不到数据时，把dataRowMap中的行索引置为-1
			request.getDataRowMap().put(dataKey, -1);
			listRow.add(response.getTargetRow());
			powerRow.execute(request, response);
		}
		request.setCurrentRow(request.getCurrentRow() + 1);
	}

	/**
	 * Compares one record field with the parsed value: a missing field never matches, strings
	 * allow only equality, and numbers are compared as BigDecimal, so 10 and 10.0 are equal; other
	 * types throw. Example: field 120, sOper ">=" and colValue "100" give compareTo 1, so the
	 * result is true.
	 */
	private boolean matchWhere (Map mapResult) {
		Object value = mapResult.get(colKey);
		if (value == null) {
			return false;
		}else if (value instanceof String) {
			String strValue = (String) value;
			if ("=".equals(sOper)) {
				return strValue.equals(colValue);
			}else {
				throw new PowerMarkerException("List where 条件，对于字符串参数，仅仅支持=运算符" + ", Script: :" + script );
			}
		}else if (value instanceof Number) {
			BigDecimal bValue = new BigDecimal(value.toString());
			BigDecimal db = null;
			try {
				db = new BigDecimal(colValue);
			}catch (Exception e) {
				throw new PowerMarkerException("List where 条件中预期为数值型，但实际转换发生异常：script: " + script + ", exception: " + e.getMessage());
			}
			if ("=".equals(sOper)) {
				if (bValue.compareTo(db) == 0) {
					return true;
				}else {
					return false;
				}
			}else if (">".equals(sOper)) {
				if (bValue.compareTo(db) > 0) {
					return true;
				}else {
					return false;
				}
			}else if (">=".equals(sOper)) {
				if (bValue.compareTo(db) >= 0) {
					return true;
				}else {
					return false;
				}
			}else if ("<".equals(sOper)) {
				if (bValue.compareTo(db) < 0) {
					return true;
				}else {
					return false;
				}
			}else if ("<=".equals(sOper)) {
				if (bValue.compareTo(db) <= 0) {
					return true;
				}else {
					return false;
				}
			}else {
				return false;
			}

		}else {
			throw new PowerMarkerException("List where 条件执行中，无法支持结果的数据类型：" + value.getClass().toString() + ", script: " + script);
		}
	}
	public static void main (String[] args) {
		BigDecimal b1 = new BigDecimal(100.0001);
		BigDecimal b2 = new BigDecimal(100.1);
		System.out.println(b1.doubleValue() > b2.doubleValue());
		System.out.println(false);
	}
}
