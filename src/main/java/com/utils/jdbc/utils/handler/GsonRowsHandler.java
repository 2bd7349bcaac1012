/*
 * Turns a whole result set into a bean through the shared GsonRowsProcessor; the constructors that
 * take no type default to GsonHeadManyRows, and a caller-given type receives row data only if it
 * is a GsonHeadManyRows.
 */
package com.utils.jdbc.utils.handler;

import com.utils.gson.in.GsonHeadManyRows;
import com.utils.jdbc.utils.GsonRowsProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GsonRowsHandler<T> extends GsonBeanHandler<T> {
	protected static final GsonRowsProcessor gr = new GsonRowsProcessor();
	
	public GsonRowsHandler() {
		this((Class<T>)GsonHeadManyRows.class);
	}
	
	public GsonRowsHandler(boolean enableCountSql) {
		this((Class<T>)GsonHeadManyRows.class, enableCountSql);
	}

	public GsonRowsHandler(Class<T> type) {
		super();
		this.type = type;
		this.convert = gr;
	}

	public GsonRowsHandler(Class<T> type, boolean enableCountSql) {
		super(type, gr, enableCountSql);
	}

    @Override
    public T handle(ResultSet rs) throws SQLException {
        // Returns null for a result set with no rows, because the processor does.
        return this.convert.toBean(rs, this.type, getHead());
    }
    
}
