/*
 * Base row converter for the Gson processors: toBean passes straight to the dbutils
 * BeanProcessorEx, and toMap returns null unless a subclass overrides it.
 */
package com.utils.jdbc.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.dbutils.BeanProcessorEx;

public class GsonBeanProcessor extends BeanProcessorEx {

	@Override
	public <T> T toBean(ResultSet rs, Class<T> type, String[] head) throws SQLException {
		return super.toBean(rs, type, head);
	}

	public Map<String, Object> toMap(ResultSet rs, String[] head) throws SQLException {
		return null;
	}
	
}
