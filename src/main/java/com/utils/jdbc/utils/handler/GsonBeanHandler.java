package com.utils.jdbc.utils.handler;

import com.utils.jdbc.sql.xml.parser.HeadSqlArray;
import com.utils.jdbc.utils.GsonBeanProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;

public class GsonBeanHandler<T> implements ResultSetHandler<T> {

	protected HeadSqlArray headSqlArray;

	public HeadSqlArray getHeadSqlArray() {
		return headSqlArray;
	}

	public void setHeadSqlArray(HeadSqlArray headSqlArray) {
		this.headSqlArray = headSqlArray;
	}

	protected String[] getHead() {
		return headSqlArray != null ? headSqlArray.getHeadFlds() : null;
	}

	protected Map<String, String> getColumnMap() {
		return headSqlArray == null ? null : headSqlArray.getMapColumnDescript();
	}

	/**
	 * The Class of beans produced by this handler.
	 */
	protected Class<T> type;
	/**
	 * The GsonBeanProcessor used to match column names to bean properties and
	 * set their values.
	 */
	protected GsonBeanProcessor convert = null;

	protected static final GsonBeanProcessor gr = new GsonBeanProcessor();

	/**
	 * 是否产生Count(*) SQL代码
	 */
	protected boolean enableCountSql = false;

	public boolean getEnableCountSql() {
		return this.enableCountSql;
	}

	public void setEnableCountSql(boolean enableCountSql) {
		this.enableCountSql = enableCountSql;
	}

	/**
	 * @return the convert
	 */
	public GsonBeanProcessor getConvert() {
		return convert;
	}

	/**
	 * @param convert the convert to set
	 */
	public void setConvert(GsonBeanProcessor convert) {
		this.convert = convert;
	}

	/**
	 * Creates a new GsonBeanHandler that converts rows into Bean objects with no
	 * Mapping.
	 */
	public GsonBeanHandler() {
		super();
		this.type = (Class<T>) GsonBeanProcessor.class;
		this.convert = gr;
	}

	/**
	 * Creates a new GsonBeanHandler that converts rows into Bean objects with no
	 * Mapping.
	 *
	 * @param type The Class that objects returned from <code>handle()</code> are
	 *             created from.
	 */
	public GsonBeanHandler(Class<T> type) {
		super();
		this.type = type;
		this.convert = gr;
	}

	/**
	 * Creates a new GsonBeanHandler that converts rows into Bean objects with no
	 * Mapping.
	 *
	 * @param type The Class that objects returned from <code>handle()</code> are
	 *             created from.
	 */
	public GsonBeanHandler(Class<T> type, boolean enableCountSql) {
		super();
		this.type = type;
		this.convert = gr;
		this.enableCountSql = enableCountSql;
	}

	/**
	 * Creates a new instance of GsonBeanHandler.
	 *
	 * @param type    The Class that objects returned from <code>handle()</code> are
	 *                created from.
	 * @param convert The GsonBeanProcessor to use when converting columns to bean
	 *                properties.
	 */
	public GsonBeanHandler(Class<T> type, GsonBeanProcessor convert, boolean enableCountSql) {
		super();
		this.type = type;
		this.convert = convert;
		this.enableCountSql = enableCountSql;
	}

	/**
	 * Convert the first row of the <code>ResultSet</code> into a bean with the
	 * <code>Class</code> given in the constructor.
	 *
	 * @param rs <code>ResultSet</code> to process.
	 * @return An initialized JavaBean or <code>null</code> if there were no rows in
	 *         the <code>ResultSet</code>.
	 * @throws SQLException if a database access error occurs
	 * @see ResultSetHandler#handle(java.sql.ResultSet)
	 */
	 @Override
	public T handle(ResultSet rs) throws SQLException {
			return rs.next() ? this.convert.toBean(rs, type, getHead()) : null;
	}
}
