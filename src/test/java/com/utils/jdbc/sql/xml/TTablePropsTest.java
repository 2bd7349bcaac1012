package com.utils.jdbc.sql.xml;

import static org.junit.Assert.*;

import com.utils.gson.in.GsonHeadOneRow;
import com.utils.jdbc.dao.DaoTestBase;
import com.utils.jdbc.sql.xml.parser.HeadSqlArray;
import com.utils.jdbc.sql.xml.parser.TTableProps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class TTablePropsTest {
	public static class PairDao {
	}

	private static TableFieldXmlsParser parser;
	private static TTableProps user;
	private static TTableProps pair;

	@BeforeClass
	public static void load() {
		parser = new TableFieldXmlsParser();
		parser.setXmls(Collections.singletonList("tables-test.xml"));
		parser.init();
		user = parser.get(DaoTestBase.UserDao.class);
		pair = parser.get(PairDao.class);
	}

	private static String[] a(String... s) {
		return s;
	}

	@Test
	public void buildsSqlWithColumnNamesInTheOrderOfTheBoundRow() {
		assertEquals("insert into t_user(user_name,pwd) values(?,?)", user.getInsertSqlOfJsonHead("t_user", a("userName", "pwd")));
		assertEquals("delete from t_user where id in (?,?)", user.getDeleteSql("t_user", new Object[] { 1, 2 }));
		assertEquals("delete from t_user where user_name=? and state=?", user.getDeleteSqlOfHead("t_user", a("userName", "state")));
		assertEquals("update t_user set pwd=? where user_name=? and state=?",
				user.getUpdateSqlHead("t_user", a("pwd", "userName", "state"), a("userName", "state")));

		// a two-field key: the where clause follows the pk order, which the caller then binds
		List<String> keys = new ArrayList<>();
		assertEquals("update t_pair set x=? where b=? and col_a=?", pair.getUpdateSqlPk("t_pair", a("a", "x", "b"), keys));
		assertEquals(Arrays.asList("b", "a"), keys);
		keys.clear();
		assertEquals("delete from t_pair where col_a=?", pair.getDeleteSqlOfHead("t_pair", a("x", "a"), keys));
		assertEquals(Arrays.asList("a"), keys);
	}

	@Test
	public void readsTheTableSettings() {
		assertNull(parser.get(Object.class));
		assertEquals("t_user", user.getTableName());
		assertArrayEquals(a("id"), user.getFieldPK());
		assertFalse(user.isNonePkInc());
		assertTrue(pair.isNonePkInc());
		assertTrue(user.isEncry());
		assertFalse(pair.isEncry());
		assertArrayEquals(a("pwd"), user.getArEncry());
		assertEquals("p_max_no", user.getSqlOfId("maxNo"));

		HeadSqlArray all = user.getHeadSqlArrayOfId("all");
		assertArrayEquals(a("id", "userName"), all.getHeadFlds());
		assertEquals("select count(*) from t_user", all.getCountSql());
		all.setSql("changed");
		assertEquals("select id,user_name from t_user order by id", user.getHeadSqlArrayOfId("all").getSql());
	}

	@Test
	public void addsDefaultsAndReadsBeans() {
		GsonHeadOneRow row = new GsonHeadOneRow();
		row.autoAddHeadData("userName", "a");
		user.setDefaultValue(row);
		assertEquals(Arrays.asList("a", "1"), Arrays.asList(row.getData()));
		row.autoAddHeadData("state", 5);
		user.setDefaultValue(row);
		assertEquals(Arrays.asList("a", 5), Arrays.asList(row.getData()));

		DaoTestBase.User bean = new DaoTestBase.User(null, "b", null, 2);
		assertArrayEquals(a("userName", "state"), user.clazzToRow(bean, true).getHead());
		assertArrayEquals(a("id", "userName", "pwd", "state"), user.clazzToRow(bean).getHead());
		List<Object> beans = Arrays.asList(bean, new DaoTestBase.User(null, "c", "p", null));
		assertArrayEquals(a("userName", "pwd", "state"), user.clazzToRows(beans, true).getHead());
		assertEquals(Arrays.asList("c", "p", null), Arrays.asList(user.clazzToRows(beans, true).getData()[1]));
	}
}
