/*
 * Pairs SQL text that uses ? placeholders with its parameter values, which bind to those
 * placeholders in order.
 */
package com.utils.jdbc.sql;

/**
 * 解析后的SQL(用?)和按顺序的参数值
 */
public class SqlHolder {
	private final String sql;
	private final Object[] objectArray;

	public SqlHolder(String sql, Object[] objectArray) {
		this.sql = sql;
		this.objectArray = objectArray;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getObjectArray() {
		return objectArray;
	}
}
