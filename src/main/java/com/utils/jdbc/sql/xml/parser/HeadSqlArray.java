/*
 * Holds one named query from a table's XML: its SQL, an optional count SQL and optional result
 * column names. The setters let a caller adjust the copy returned by
 * TTableProps.getHeadSqlArrayOfId.
 */
package com.utils.jdbc.sql.xml.parser;

import java.util.Map;

/**
 * 查询：SQL、记数SQL和结果列的名称
 */
public class HeadSqlArray {
	private String sql;
	private String countSql;
	// 结果列的名称，为null时用列的标签
	private String[] headFlds;
	private Map<String, String> mapColumnDescript;

	public HeadSqlArray(String sql, String countSql) {
		this.sql = sql;
		this.countSql = countSql;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getCountSql() {
		return countSql;
	}

	public void setCountSql(String countSql) {
		this.countSql = countSql;
	}

	public String[] getHeadFlds() {
		return headFlds;
	}

	public void setHeadFlds(String[] headFlds) {
		this.headFlds = headFlds;
	}

	public Map<String, String> getMapColumnDescript() {
		return mapColumnDescript;
	}
}
