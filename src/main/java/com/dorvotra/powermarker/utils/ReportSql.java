/*
 * Bean for one report SQL definition, holding an id, a name and the SQL text.
 */
package com.dorvotra.powermarker.utils;

// 报表SQL定义
public class ReportSql {
	private String id;
	private String name;
	/**
	 * Starts as an empty string, so getSql returns non-null until setSql(null) is called.
	 */
	private String sql = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
