/*
 * Converts only the current row into a ResultSetHashMap, keyed by column label or, when head is
 * given, by head[i] for the column at position i+1.
 */
package com.utils.jdbc.utils;

import com.utils.jdbc.utils.common.ResultSetHashMap;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * 返回Map，key为ResultSet中的ColumnName，给出head时为head中对应的名称
 *
 */
public class GsonMapsProcessor extends GsonBeanProcessor {
	
	public Map<String, Object> toMap(ResultSet rs, String[] head) throws SQLException {
    	Map<String, Object> result = new ResultSetHashMap();
		ResultSetMetaData rsmd = rs.getMetaData();
		int cols = rsmd.getColumnCount();
		for (int i = 0; i < cols; i++) {
			if(head==null){
				// i+1 maps the 0-based loop index onto JDBC's 1-based column numbers, so i=0 reads
				// column 1.
				result.put(rsmd.getColumnLabel(i+1), rs.getObject(i+1));
			}else{
				result.put(head[i], rs.getObject(i+1));
			}
		}
		return result;
    }
}
