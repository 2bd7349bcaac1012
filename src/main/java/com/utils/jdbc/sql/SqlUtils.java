package com.utils.jdbc.sql;

public class SqlUtils {

	/**
	 * Wraps any query as the derived table t and counts its rows.
	 */
	public static String getCountSql(String sql) {
		return "select count(*) from (" + sql + ") t";
	}
}
