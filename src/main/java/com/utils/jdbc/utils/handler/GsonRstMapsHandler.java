/*
 * Turns a result set into a GsonRstMaps-style bean through the shared GsonRstMapsProcessor,
 * defaulting to GsonRstMaps when no type is given and optionally setting the count-SQL flag.
 */
package com.utils.jdbc.utils.handler;

import com.utils.gson.out.GsonRstMaps;
import com.utils.jdbc.utils.GsonRstMapsProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GsonRstMapsHandler<T> extends GsonBeanHandler<T> {
	protected static final GsonRstMapsProcessor gr = new GsonRstMapsProcessor();
	
	public GsonRstMapsHandler() {
		this((Class<T>)GsonRstMaps.class);
	}
	
	public GsonRstMapsHandler(boolean enableCountSql) {
		// Type, processor and flag are passed to the parent constructor in one call.
		super((Class<T>)GsonRstMaps.class, gr, enableCountSql);
	}

	public GsonRstMapsHandler(Class<T> type) {
		super();
		this.type = type;
		this.convert = gr;
	}

	public GsonRstMapsHandler(Class<T> type, boolean enableCountSql) {
		super(type, gr, enableCountSql);
	}

    @Override
    public T handle(ResultSet rs) throws SQLException {
        // An empty result still yields a bean, with its length set to zero.
        return this.convert.toBean(rs, this.type, getHead());
    }
    
}
