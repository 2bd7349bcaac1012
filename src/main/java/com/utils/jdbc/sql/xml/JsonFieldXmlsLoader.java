/*
 * Holds one shared loader, registered when init runs or set through setInstance, and answers
 * static lookups of a class's table properties and of the SQL stored under an id for that class.
 * Every static lookup reads that shared instance, so init or setInstance must have run first;
 * otherwise the lookup throws a NullPointerException.
 */
package com.utils.jdbc.sql.xml;

import com.utils.jdbc.sql.xml.parser.TTableProps;

import java.sql.SQLException;

/**
 * 加载Json Field的配置，
 * 并缓存所有加载过的Json Field的配置
 */
public class JsonFieldXmlsLoader extends TableFieldXmlsParser {
    private static volatile JsonFieldXmlsLoader instance = null;

    public synchronized static JsonFieldXmlsLoader getInstance() {
        return instance;
    }

    public void init() {
        super.init();
        // The loader is published only after the parent init has returned.
        instance = this;
    }

    public static void setInstance(JsonFieldXmlsLoader loader) {
        instance = loader;
    }

    /**
     * 返回TableField
     *
     * @param obj -- 实体类实例
     */
    public static TTableProps getTableProps(Object obj) throws SQLException {
        return instance.get(obj.getClass());
    }

    public static TTableProps getTableProps(Class clazz) throws SQLException {
        return instance.get(clazz);
    }

    /**
     * 获取实体类的SQL
     *
     * @param id：ds.tableProps中id
     */
    public static String getSqlOfId(Class clazz, String id) throws SQLException {
        TTableProps tp = getTableProps(clazz);
        if (tp != null) {
            return tp.getSqlOfId(id);
        }
        // Null when no table properties are found for the class.
        return null;
    }

}
