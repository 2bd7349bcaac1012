/*
 * Reads every row of a ResultSet into a list of maps and wraps the list in a GsonMaps. Each row
 * goes through the shared GsonMapsProcessor's toMap, using the head names from the inherited
 * headSqlArray, or column labels when there is none.
 */
package com.utils.jdbc.utils.handler;

import com.utils.gson.in.GsonMaps;
import com.utils.jdbc.utils.GsonMapsProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonMapsHandler extends GsonBeanHandler<GsonMaps> {

	protected static final GsonMapsProcessor gr = new GsonMapsProcessor();

	public GsonMapsHandler() {
		super();
		this.convert = gr;
	}

	public GsonMapsHandler(boolean enableCountSql) {
		super();
		this.convert = gr;
		this.enableCountSql = enableCountSql;
	}

	@Override
	public GsonMaps handle(ResultSet rs) throws SQLException {
		List<Map<String,Object>> rows = new ArrayList<Map<String,Object>>();
		// With no rows the loop is skipped, and an empty GsonMaps is returned rather than null.
		if (rs.next()) {
            do {
            	rows.add(this.handleRow(rs));
            } while (rs.next());
		}
		return new GsonMaps(rows);
	}

	protected Map<String, Object> handleRow(ResultSet rs) throws SQLException {
		return this.convert.toMap(rs, getHead());
	}

}
