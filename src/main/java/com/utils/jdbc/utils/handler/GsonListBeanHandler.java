package com.utils.jdbc.utils.handler;

import com.utils.jdbc.utils.GsonBeanProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GsonListBeanHandler<T> extends AbstractGsonListHandler<T> {
	protected static final GsonBeanProcessor gr = new GsonBeanProcessor();
	
	public GsonListBeanHandler(Class<T> type) {
		super();
		this.type = (Class) type;
		this.convert = gr;
	}

	public GsonListBeanHandler(Class<T> type, boolean enableCountSql) {
		super();
		this.type = (Class) type;
		this.convert = gr;
		this.enableCountSql = enableCountSql;
	}


    /**
     * Row handle method simply delegates to the
     * <code>GsonBeanProcessor.toBean(ResultSet, Class, String[])</code> method of the
     * contained processor instance.
     * Subclasses can override this method to provide custom behavior.
     */
    @Override
    protected T handleRow(ResultSet rs) throws SQLException {
        return this.convert.toBean(rs, (Class<T>) (Class) this.type, getHead());
    }
}
