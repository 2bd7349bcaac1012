/*
 * Copies the next row's columns into a GsonHeadOneRow, naming each by head or else by its column
 * label.
 */
package com.utils.jdbc.utils;

import com.utils.gson.in.GsonHeadOneRow;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * 把第一行转为GsonHeadOneRow，没有行时返回null
 */
public class GsonRowProcessor extends GsonBeanProcessor {

	@SuppressWarnings("unchecked")
	@Override
	public <T> T toBean(ResultSet rs, Class<T> type, String[] head) throws SQLException {
		// Advances the cursor itself, so an empty result yields null.
		if (!rs.next()) {
			return null;
		}
		ResultSetMetaData meta = rs.getMetaData();
		GsonHeadOneRow row = new GsonHeadOneRow();
		for (int i = 0; i < meta.getColumnCount(); i++) {
			// JDBC columns are 1-based; a non-null head needs an entry for every column.
			row.autoAddHeadData(head == null ? meta.getColumnLabel(i + 1) : head[i], rs.getObject(i + 1));
		}
		return (T) row;
	}

}
