package com.utils.jdbc.sql.xml.parser;

import java.util.Map;

/**
 * A query: its SQL, its count SQL and the names of its result columns.
 */
public class HeadSqlArray {
	private String sql;
	private String countSql;
	// names of the result columns, null keeps the column labels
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
