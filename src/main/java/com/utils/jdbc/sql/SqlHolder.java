package com.utils.jdbc.sql;

/**
 * A parsed SQL (with ?) and its values in order.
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
