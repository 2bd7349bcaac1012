/*
 * Maps the current row onto a bean via dbutils, renaming columns by position when head is given.
 */
package org.apache.commons.dbutils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * BeanProcessor，head[i]为第i+1列对应的属性名；head为空时按dbutils的规则
 */
public class BeanProcessorEx extends BeanProcessor {

	public <T> T toBean(ResultSet rs, Class<T> type, String[] head) throws SQLException {
		if (head == null) {
			return super.toBean(rs, type);
		}
		ResultSetMetaData meta = rs.getMetaData();
		Map<String, String> columnToProperty = new HashMap<String, String>();
		for (int i = 0; i < head.length; i++) {
			// E.g. head {"userName"} maps column 1's label to userName; head must not outnumber
			// the columns.
			columnToProperty.put(meta.getColumnLabel(i + 1), head[i]);
		}
		// Overrides are fixed at construction, hence a new processor for each call.
		return new BeanProcessor(columnToProperty).toBean(rs, type);
	}

}
