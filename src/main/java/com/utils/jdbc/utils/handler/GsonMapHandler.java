package com.utils.jdbc.utils.handler;

import com.utils.jdbc.utils.GsonMapProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class GsonMapHandler extends GsonBeanHandler<Map<String,Object>> {
	
	protected static final GsonMapProcessor gr = new GsonMapProcessor();
	
	/**
     * Creates a new instance of GsonMapHandler that converts rows into Maps with no
     * Mapping.
     */
    public GsonMapHandler() {
        super();
        this.type = (Class) Map.class;
    	this.convert = gr;
    }

	public GsonMapHandler(boolean enableCountSql) {
		super();
		this.type = (Class) Map.class;
		this.convert = gr;
		this.enableCountSql = enableCountSql;
	}


    /**
     * The first <code>ResultSet</code> row is converted to a Map.
     *
     * @param rs <code>ResultSet</code> to process.
     * @return A Map of columns to values, or <code>null</code> if there are no rows.
     * @throws java.sql.SQLException if any problems occur while copying the
     * <code>ResultSet</code> values into the <code>Map</code>.
     */
    @Override
    public Map<String, Object> handle(ResultSet rs) throws SQLException {
    	return rs.next() ? this.convert.toMap(rs, getHead()) : null;
    }
    
}
