/*
 * Splits a script of SQL blocks into ReportSql beans. A line starting with '@ID' or '@ID:name'
 * opens a block, and the lines that follow are appended to its SQL until the next header. Blocks
 * are kept by ID in declaration order, with a separate map from ID to name, and semicolons are
 * removed at the end.
 */
package com.dorvotra.powermarker.utils;

import com.dorvotra.powermarker.exception.PowerMarkerException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: sql语句解析工具类
 */
public class ReportSqlUtil {
	private Map<String, ReportSql> sqlMap = new LinkedHashMap<String,ReportSql>();
	private Map<String,List<Map>> resultMap = null;
	
	public ReportSqlUtil(String strSql) {
		// 按照sql ID，解析类。
		String line;
		ReportSql reportSql = null;
		Pattern pattern;
		Matcher matcher;
		while (strSql.length() > 0) {
			// Splits only on CRLF, and each line keeps its CRLF, so the appended SQL keeps its
			// line breaks; text with bare LF stays a single line.
			int nIndex = strSql.indexOf("\r\n");
			if (nIndex != -1) {
				line = strSql.substring(0,nIndex+2);
				strSql = strSql.substring(nIndex+2);
			}
			else {
				line = strSql;
				strSql = "";
			}
			if (line.matches("^\\s*@.*(.|\\r\\n)")) {
				reportSql = new ReportSql();
				
				// 分析ID和名称。
				pattern = Pattern.compile("(?<=^\\s*@)\\w*", Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(line);
				if (matcher.find()) {
					reportSql.setId(matcher.group(0));
					sqlMap.put(reportSql.getId(), reportSql);
				}
				else {
					throw new PowerMarkerException("解析SQL失败，无法找到SQL ID: "+line);
				}
				// The name is the non-whitespace run after the colon, which leaves out the
				// trailing CRLF and gives '人民'. Without a name, the ID serves as the name.
				pattern = Pattern.compile("(?<=:)\\S*", Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(line);
				if (matcher.find() && !"".equals(matcher.group(0))) {
					reportSql.setName(matcher.group(0));
					// nameMap is declared at the end of the class, but field initializers run
					// before the constructor body, so it is already a HashMap here.
					getNameMap().put(reportSql.getId(), reportSql.getName());
				}
				else {
					getNameMap().put(reportSql.getId(), reportSql.getId());
				}
			}
			else if (reportSql != null) {
				reportSql.setSql(reportSql.getSql()+line);
			}
		}
		
		// 处理分号。
		for (String id : sqlMap.keySet()) {
			ReportSql rsql = sqlMap.get(id);
			// Removes every ';' anywhere in the SQL, so 'in #{sex}; ' becomes 'in #{sex} '.
			rsql.setSql(rsql.getSql().replaceAll(";", ""));
		}
	}
	
	public Map<String,List<Map>> getResult() {
		return resultMap;
	}
	
	public ReportSql getSqlBean(String sqlID) {
		return sqlMap.get(sqlID);
	}
	
	public static void main(String[] args) {
		String strSql = "@SQL1:人民\r\n" + 
				"select a from bb "
				+ "where name=#{      name  } "
				+ "and sex in #{sex}; \r\n"+
				"\r\n"+
				"@SQL2:列表\r\n"+
				" select * from bbcc "
				+ "where name=#{name} "
				+ "and ssss in (#{sex})\r\n";
		String strVar="name=name&type=number&title=姓名&inputtype=input\r\n"+
					"name=sex&title=性别&type=string&inputtype=input";
		Map<String,String[]> paramMap = new HashMap<String,String[]>();
		paramMap.put("name", new String[]{"张三"});
		paramMap.put("sex", new String[]{"1","2"});
		
		ReportSqlUtil util = new ReportSqlUtil(strSql);
	}

	public Map<String, String> getNameMap() {
		return nameMap;
	}

	public void setNameMap(Map<String, String> nameMap) {
		this.nameMap = nameMap;
	}

	private Map<String,String> nameMap = new HashMap<String, String>();
}
