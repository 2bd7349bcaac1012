package com.utils.jdbc.utils.handler;

import com.utils.jdbc.utils.GsonListMapProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class GsonListMapHandler extends AbstractGsonListHandler<Map<String,Object>> {
	
	/**
	 * One processor is shared by all handlers; toMap keeps no state between calls and works only
	 * from its arguments.
	 */
	protected static final GsonListMapProcessor gr = new GsonListMapProcessor();
	
	/**
     * Creates a new instance of GsonListMapHandler that converts rows into Maps with no
     * Mapping.
     */
    public GsonListMapHandler() {
        super();
        // type holds the processor class itself, not a row class, since every row becomes a Map.
        this.type = (Class) GsonListMapProcessor.class;
    	this.convert = gr;
    }

	public GsonListMapHandler(boolean enableCountSql) {
		super();
		this.type = (Class) GsonListMapProcessor.class;
		this.convert = gr;
		this.enableCountSql = enableCountSql;
	}


    /**
     * The <code>ResultSet</code> row is converted to a Map.
     *
     * @param rs <code>ResultSet</code> to process.
     * @return A Map of columns to values.
     * @throws java.sql.SQLException if any problems occur while copying the
     * <code>ResultSet</code> values into the <code>Map</code>.
     */
    @Override
    protected Map<String, Object> handleRow(ResultSet rs) throws SQLException {
        // A null head keys each value by its column label; otherwise head names replace labels by
        // position.
        return this.convert.toMap(rs, getHead());
    }
    
}
