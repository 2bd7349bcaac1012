/*
 * Result-set handler that always yields a GsonHeadOneRow through one shared GsonRowProcessor,
 * optionally with the count-SQL flag set; handle passes the handler's head names to that
 * processor.
 */
package com.utils.jdbc.utils.handler;

import com.utils.gson.in.GsonHeadOneRow;
import com.utils.jdbc.utils.GsonRowProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GsonRowHandler<T> extends GsonBeanHandler<GsonHeadOneRow> {
	/**
	 * Static, so one processor serves every handler instance.
	 */
	protected static final GsonRowProcessor gr = new GsonRowProcessor();
	
	public GsonRowHandler() {
		super();
		this.type = GsonHeadOneRow.class;
		this.convert = gr;
	}

	public GsonRowHandler(boolean enableCountSql) {
		super();
		this.type = GsonHeadOneRow.class;
		this.convert = gr;
		this.enableCountSql = enableCountSql;
	}


    @Override
    public GsonHeadOneRow handle(ResultSet rs) throws SQLException {
        return this.convert.toBean(rs, this.type, getHead());
    }
    
}
