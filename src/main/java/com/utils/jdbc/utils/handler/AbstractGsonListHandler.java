package com.utils.jdbc.utils.handler;

import com.utils.gson.rstdata.ArrayListLen;
import com.utils.jdbc.utils.GsonBeanProcessor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public abstract class AbstractGsonListHandler<T> extends GsonBeanHandler<List<T>> {

    /**
     * Creates a new instance of AbstractGsonListHandler.
     */
    public AbstractGsonListHandler() {
        super();
    }

    public AbstractGsonListHandler(Class<T> type, GsonBeanProcessor convert, boolean enableCountSql) {
        super();
        this.type = (Class) type;
        this.convert = convert;
        this.enableCountSql = enableCountSql;
    }


    /**
     * Returns a <code>List</code> of objects produced by the hook methods,
     * or <code>null</code> if there are no rows.
     */
    public List<T> handle(ResultSet rs) throws SQLException {
        // No rows gives null rather than an empty list, so callers must check for null before
        // using the result.
        if (!rs.next()) {
            return null;
        }
        List<T> list = new ArrayListLen<T>();
        // A do-while is used because the rs.next() above has already moved onto the first row; a
        // plain while loop would skip that row.
        do {
            list.add(this.handleRow(rs));
        } while (rs.next());
        return list;
    }

    /**
     * <code>ResultSet.next()</code> has been called, process one row and return
     * an object representation of the row.
     *
     * @param rs <code>ResultSet</code> to process.
     * @return Object that represents one row.
     * @throws SQLException if an error occurs.
     */
    protected abstract T handleRow(ResultSet rs) throws SQLException;

}
