/*
 * Turns a result set into a GsonEbRst-style bean through the shared GsonRstRowsProcessor,
 * defaulting to GsonEbRst when no type is given and optionally setting the count-SQL flag.
 */
package com.utils.jdbc.utils.handler;

import com.utils.gson.out.GsonEbRst;
import com.utils.jdbc.utils.GsonRstRowsProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GsonRstRowsHandler<T> extends GsonBeanHandler<T> {
	protected static final GsonRstRowsProcessor gr = new GsonRstRowsProcessor();
	
	public GsonRstRowsHandler() {
		this((Class<T>)GsonEbRst.class);
	}
	
	public GsonRstRowsHandler(boolean enableCountSql) {
		this((Class<T>)GsonEbRst.class, enableCountSql);
	}

	public GsonRstRowsHandler(Class<T> type) {
		super();
		this.type = type;
		this.convert = gr;
	}

	public GsonRstRowsHandler(Class<T> type, boolean enableCountSql) {
		super(type, gr, enableCountSql);
	}

    @Override
    public T handle(ResultSet rs) throws SQLException {
        // An empty result returns a GsonEbRst with state 0 and empty data, not null.
        return this.convert.toBean(rs, this.type, getHead());
    }
    
}
