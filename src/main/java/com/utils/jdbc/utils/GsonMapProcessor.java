/*
 * Turns the row the cursor already points at into a ResultSetHashMap, keyed by column label or by
 * the caller's head names; it never calls next.
 */
package com.utils.jdbc.utils;

import com.utils.jdbc.utils.common.ResultSetHashMap;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * 把当前行转为Map，key为原始ColumnName，给出head时为head中对应的名称.
 * 
 *
 */
public class GsonMapProcessor extends GsonBeanProcessor {
	public Map<String, Object> toMap(ResultSet rs, String[] head) throws SQLException {
		Map<String, Object> result = new ResultSetHashMap();
		ResultSetMetaData rsmd = rs.getMetaData();
		int cols = rsmd.getColumnCount();
		// i indexes head from 0 while j is the 1-based JDBC column, so with head {"a","b"} column
		// 1 is stored under "a"; a head shorter than the column count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0, j = 1; i < cols; i++, j++) {
			if(head==null){
				result.put(rsmd.getColumnLabel(j), rs.getObject(j));
			}else{
				result.put(head[i], rs.getObject(j));
			}
		}
		return result;
	}
}
