/*
 * One result row keyed by column name, kept in column order.
 */
package com.utils.jdbc.utils.common;

import java.util.LinkedHashMap;

/**
 * 结果集的一行，按列的顺序保存
 */
public class ResultSetHashMap extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
