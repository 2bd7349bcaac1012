package com.utils.jdbc.dialect;

public interface Dialect {

	/**
	 * 获取截取sql中一部分的函数，如mysql函数limit , oracle函数row_number()
	 * 
	 * @param sql
	 *            原始sql
	 */
	public String getSubSqlOfPage(String sql);

	/**
	 * 获取获取自增加id的sql
	 */
	public String getIdSql();

}
