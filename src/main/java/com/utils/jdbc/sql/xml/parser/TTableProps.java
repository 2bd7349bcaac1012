/*
 * Holds one table element's settings and builds SQL text from JSON field names. The constructor
 * reads the table name, the comma-separated primary keys, each field with its optional column,
 * default and encry attributes, and each sql element by id. The builders take JSON names and write
 * column names through column(), falling back to the name itself. They emit ? placeholders, so
 * callers bind values in the order of the names they passed. clazzToRow and clazzToRows read beans
 * through JavaBean getters matched to field names, in the XML's field order.
 */
package com.utils.jdbc.sql.xml.parser;

import com.utils.gson.in.GsonHeadManyRows;
import com.utils.gson.in.GsonHeadOneRow;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 一个表的设置，读自&lt;table&gt;：字段(JSON名和列名)、主键、默认值、加密字段、按id的SQL.
 * 生成SQL时传入JSON名，写出列名
 */
public class TTableProps {
	private String tableName;
	/**
	 * Primary key field names in pk attribute order; a missing attribute gives an empty array.
	 */
	private String[] fieldPK;
	/**
	 * True only when the attribute is "true" in any case; this class only stores the flag.
	 */
	private boolean nonePkInc;
	// 字段名，按XML中的顺序
	private List<String> fields = new ArrayList<>();
	/**
	 * Only fields that have a column attribute appear here.
	 */
	private Map<String, String> mapColumn = new HashMap<>();
	/**
	 * A LinkedHashMap keeps XML order, so setDefaultValue appends missing defaults in that order.
	 */
	private Map<String, String> mapDefault = new LinkedHashMap<>();
	private String[] arEncry;
	/**
	 * Keyed by each sql element's id; with a duplicate id the last element wins, and an element
	 * without an id is stored under the empty string.
	 */
	private Map<String, HeadSqlArray> mapSql = new HashMap<>();

	public TTableProps(Element table) {
		tableName = table.getAttribute("name");
		fieldPK = split(table.getAttribute("pk"));
		nonePkInc = Boolean.parseBoolean(table.getAttribute("nonePkInc"));
		List<String> encry = new ArrayList<>();
		// getElementsByTagName searches all descendants, so field elements nested anywhere under
		// the table are read.
		NodeList nl = table.getElementsByTagName("field");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			String name = e.getAttribute("name");
			fields.add(name);
			if (e.hasAttribute("column")) {
				mapColumn.put(name, e.getAttribute("column"));
			}
			if (e.hasAttribute("default")) {
				mapDefault.put(name, e.getAttribute("default"));
			}
			if (Boolean.parseBoolean(e.getAttribute("encry"))) {
				encry.add(name);
			}
		}
		arEncry = encry.toArray(new String[0]);
		nl = table.getElementsByTagName("sql");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			// The SQL text is trimmed; without a count attribute countSql stays null.
			HeadSqlArray a = new HeadSqlArray(e.getTextContent().trim(),
					e.hasAttribute("count") ? e.getAttribute("count").trim() : null);
			if (e.hasAttribute("head")) {
				a.setHeadFlds(split(e.getAttribute("head")));
			}
			mapSql.put(e.getAttribute("id"), a);
		}
	}

	public String getTableName() {
		return tableName;
	}

	public String[] getFieldPK() {
		return fieldPK;
	}

	public boolean isNonePkInc() {
		return nonePkInc;
	}

	public boolean isEncry() {
		return arEncry.length > 0;
	}

	public String[] getArEncry() {
		return arEncry;
	}

	/**
	 * 行中没有的字段加上默认值
	 */
	public void setDefaultValue(GsonHeadOneRow g) {
		for (Map.Entry<String, String> en : mapDefault.entrySet()) {
			// Only fields absent from head get a default, so an explicit null in the row is kept;
			// defaults are added as strings, so default 0 arrives as the text "0".
			if (!contains(g.getHead(), en.getKey())) {
				g.autoAddHeadData(en.getKey(), en.getValue());
			}
		}
	}

	public String getSqlOfId(String id) {
		HeadSqlArray a = mapSql.get(id);
		return a == null ? null : a.getSql();
	}

	/**
	 * 每次返回新的HeadSqlArray，调用者可以修改
	 */
	public HeadSqlArray getHeadSqlArrayOfId(String id) {
		HeadSqlArray a = mapSql.get(id);
		if (a == null) {
			return null;
		}
		HeadSqlArray r = new HeadSqlArray(a.getSql(), a.getCountSql());
		// Cloning headFlds keeps a caller's changes out of the stored query.
		r.setHeadFlds(a.getHeadFlds() == null ? null : a.getHeadFlds().clone());
		return r;
	}

	public GsonHeadOneRow clazzToRow(Object bean) {
		return clazzToRow(bean, false);
	}

	/**
	 * 按getter读取bean中设置的字段
	 *
	 * @param skipNull 去掉值为null的字段
	 */
	public GsonHeadOneRow clazzToRow(Object bean, boolean skipNull) {
		// Field i takes the value of the getter whose property name equals fields.get(i); fields
		// with no getter in the bean's class are left out of the row.
		Method[] readers = readers(bean.getClass());
		GsonHeadOneRow g = new GsonHeadOneRow();
		for (int i = 0; i < readers.length; i++) {
			if (readers[i] != null) {
				Object v = read(readers[i], bean);
				// Without skipNull a null value still adds its field to the row.
				if (v != null || !skipNull) {
					g.autoAddHeadData(fields.get(i), v);
				}
			}
		}
		return g;
	}

	public GsonHeadManyRows clazzToRows(List list) {
		return clazzToRows(list, false);
	}

	/**
	 * 按getter读取每个bean中设置的字段
	 *
	 * @param skipNull 去掉在所有bean中都为null的字段
	 */
	public GsonHeadManyRows clazzToRows(List list, boolean skipNull) {
		int n = fields.size();
		boolean[] keep = new boolean[n];
		List<Object[]> values = new ArrayList<>();
		Class clazz = null;
		Method[] readers = null;
		// A null list or null element throws; readers are rebuilt only when the class differs from
		// the previous bean's, so a list of one class is introspected once.
		for (Object bean : list) {
			if (bean.getClass() != clazz) {
				clazz = bean.getClass();
				readers = readers(clazz);
			}
			Object[] v = new Object[n];
			for (int i = 0; i < n; i++) {
				if (readers[i] != null) {
					v[i] = read(readers[i], bean);
					// With skipNull, a field is kept when any bean has a non-null value; fields
					// [id,name,age] with age null in every bean give head [id,name]. Without it,
					// every field that some bean's class has a getter for is kept.
					keep[i] |= v[i] != null || !skipNull;
				}
			}
			values.add(v);
		}
		List<String> head = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			if (keep[i]) {
				head.add(fields.get(i));
			}
		}
		List<Object[]> rows = new ArrayList<>(values.size());
		// Each row is compacted to the kept fields in field order, so its columns line up with
		// head.
		for (Object[] v : values) {
			Object[] r = new Object[head.size()];
			for (int i = 0, k = 0; i < n; i++) {
				if (keep[i]) {
					r[k++] = v[i];
				}
			}
			rows.add(r);
		}
		return new GsonHeadManyRows(head.toArray(new String[0]), rows);
	}

	/**
	 * insert into table(col,..) values(?,..)，按head的顺序
	 */
	public String getInsertSqlOfJsonHead(String table, String[] head) {
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		// With head [id,userName] and userName mapped to column user_name, the result is insert
		// into t(id,user_name) values(?,?); an empty head gives empty parentheses.
		for (String h : head) {
			if (cols.length() > 0) {
				cols.append(',');
				marks.append(',');
			}
			cols.append(column(h));
			marks.append('?');
		}
		return "insert into " + table + "(" + cols + ") values(" + marks + ")";
	}

	/**
	 * delete from table where key in (?,..)，每个id一个?
	 */
	public String getDeleteSql(String table, Object[] ids) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			marks.append(i > 0 ? ",?" : "?");
		}
		// Only the first primary key field is used, and one ? is written per id, so the caller
		// binds ids in array order.
		return "delete from " + table + " where " + column(fieldPK[0]) + " in (" + marks + ")";
	}

	/**
	 * where为head中的主键字段，按主键顺序，字段名加入listJsonPk
	 */
	public String getDeleteSqlOfHead(String table, String[] head, List<String> listJsonPk) {
		// The where clause holds only the keys present in head, in pk order, and the same names go
		// into listJsonPk so the caller can bind their values in that order.
		List<String> where = keysIn(head);
		listJsonPk.addAll(where);
		return "delete from " + table + " where " + assign(where, " and ");
	}

	/**
	 * where为heads，按其顺序
	 */
	public String getDeleteSqlOfHead(String table, String[] heads) {
		return "delete from " + table + " where " + assign(Arrays.asList(heads), " and ");
	}

	/**
	 * set为head中主键以外的字段，按head顺序；where为head中的主键字段，按主键顺序，字段名加入listPkJson
	 */
	public String getUpdateSqlPk(String table, String[] head, List<String> listPkJson) {
		List<String> where = keysIn(head);
		listPkJson.addAll(where);
		// With pk [id] and head [name,id] this gives update t set name=? where id=? and adds id to
		// listPkJson; bind the set values in head order, then the keys.
		return update(table, without(head, fieldPK), where);
	}

	/**
	 * set为head中heads以外的字段，按head顺序；where为heads，按其顺序
	 */
	public String getUpdateSqlHead(String table, String[] head, String[] heads) {
		// Names in heads are left out of set and all go into where, even those absent from head.
		return update(table, without(head, heads), Arrays.asList(heads));
	}

	private String update(String table, List<String> set, List<String> where) {
		return "update " + table + " set " + assign(set, ",") + " where " + assign(where, " and ");
	}

	// 每个名称col=?，以sep连接
	private String assign(List<String> names, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			if (sb.length() > 0) {
				sb.append(sep);
			}
			sb.append(column(name)).append("=?");
		}
		return sb.toString();
	}

	// 没有设置的名称即为列名
	private String column(String name) {
		// Names without a column attribute are used as column names unchanged.
		String c = mapColumn.get(name);
		return c != null ? c : name;
	}

	private List<String> keysIn(String[] head) {
		List<String> list = new ArrayList<>();
		// Keeps pk order, not head order, so the key placeholders follow fieldPK.
		for (String pk : fieldPK) {
			if (contains(head, pk)) {
				list.add(pk);
			}
		}
		return list;
	}

	private static List<String> without(String[] head, String[] names) {
		List<String> list = new ArrayList<>();
		// Keeps head order; a null names removes nothing.
		for (String h : head) {
			if (!contains(names, h)) {
				list.add(h);
			}
		}
		return list;
	}

	private static boolean contains(String[] a, String s) {
		// A null array contains nothing.
		return a != null && Arrays.asList(a).contains(s);
	}

	// 每个字段的getter，类中没有时为null
	private Method[] readers(Class clazz) {
		Map<String, Method> map = new HashMap<>();
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
				// A property with no getter maps to null here, which leaves the matching field
				// out.
				map.put(pd.getName(), pd.getReadMethod());
			}
		} catch (IntrospectionException e) {
			throw new IllegalStateException(clazz.getName() + ": " + e.getMessage(), e);
		}
		Method[] r = new Method[fields.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = map.get(fields.get(i));
		}
		return r;
	}

	private static Object read(Method m, Object bean) {
		try {
			// An exception thrown inside the getter arrives as InvocationTargetException and is
			// rethrown wrapped with the getter's name.
			return m.invoke(bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(m.getName() + ": " + e.getMessage(), e);
		}
	}

	private static String[] split(String s) {
		List<String> list = new ArrayList<>();
		// Empty and whitespace-only parts are dropped, so " id, ,name" gives [id,name] and an
		// empty attribute gives an empty array.
		for (String t : s.split(",")) {
			if (!t.trim().isEmpty()) {
				list.add(t.trim());
			}
		}
		return list.toArray(new String[0]);
	}
}
