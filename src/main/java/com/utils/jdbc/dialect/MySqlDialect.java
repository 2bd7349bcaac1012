/*
 * Pages with a MySQL limit clause that binds the offset first and the row count second.
 */
package com.utils.jdbc.dialect;

/**
 * MySQL/MariaDB的分页和自增id
 */
public class MySqlDialect implements Dialect {

	public String getSubSqlOfPage(String sql) {
		return sql + " limit ?,?";
	}

	public String getIdSql() {
		return "select last_insert_id()";
	}

}
