/*
 * Exercises BasicDAO on table t_user through the dao, ds and rows() of DaoTestBase: inserts,
 * updates and deletes from rows, maps and beans, queries by sql id with paging and counts, scalar
 * queries, stored procedures, transactions and dataset changes. Each test inserts its own rows and
 * reads them back in id order through column or rows(). The expected ids start at 1 in every test,
 * so each test needs an empty table with a fresh id sequence.
 */
package com.utils.jdbc.dao;

import static org.junit.Assert.*;

import com.utils.gson.in.GsonHeadManyRows;
import com.utils.gson.in.GsonHeadOneRow;
import com.utils.gson.in.ParserDataSetJson;
import com.utils.gson.out.GsonEbRst;
import com.utils.gson.rstdata.ArrayListLen;
import com.utils.jdbc.connection.SqlLoadUtils;
import com.utils.jdbc.sql.xml.JsonFieldXmlsLoader;
import com.utils.jdbc.utils.handler.GsonBeanHandler;
import com.utils.jdbc.utils.handler.GsonListBeanHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.junit.Test;

public class BasicDAOTest extends DaoTestBase {
	/**
	 * Empty class; only its Class object is used, as the key under which JsonFieldXmlsLoader holds
	 * the props of table t_pair.
	 */
	public static class PairDao {
	}

	/**
	 * Single quotes in the test JSON become double quotes before parsing.
	 */
	static GsonHeadOneRow row(String json) {
		return GsonHeadOneRow.jsonStrToObject(json.replace('\'', '"'));
	}

	/**
	 * Takes the arguments in pairs as key and value, in the order given; an odd count throws
	 * ArrayIndexOutOfBoundsException at kv[i + 1].
	 */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * One userName column with one row per name.
	 */
	static GsonHeadManyRows names(String... names) {
		Object[][] data = new Object[names.length][];
		for (int i = 0; i < names.length; i++) {
			data[i] = new Object[] { names[i] };
		}
		return new GsonHeadManyRows(new String[] { "userName" }, data);
	}

	static GsonEbRst rst(String json) {
		return GsonEbRst.jsonStrToObject(json.replace('\'', '"'));
	}

	private List<Object> column(String name) throws Exception {
		// The values of one column of t_user in id order; the null cast to Object[] selects the
		// overload that takes a parameter array.
		return dao.query("select " + name + " from t_user order by id", new org.apache.commons.dbutils.handlers.ColumnListHandler<>(1), (Object[]) null);
	}

	@Test
	public void loadsTheTableOfADao() throws Exception {
		assertEquals("t_user", dao.getTableName());
		// A class with no table props gives null.
		assertNull(JsonFieldXmlsLoader.getTableProps(Object.class));
		// a two-field key: the where clause follows the pk order, which the caller then binds
		List<String> keys = new ArrayList<>();
		// Field a maps to column col_a and x is the only column set; the where clause follows the
		// pk order b then a, and keys receives the field names in that order so the caller can
		// bind the values to match.
		assertEquals("update t_pair set x=? where b=? and col_a=?", JsonFieldXmlsLoader.getTableProps(PairDao.class)
				.getUpdateSqlPk("t_pair", new String[] { "a", "x", "b" }, keys));
		assertEquals(Arrays.asList("b", "a"), keys);
	}

	@Test
	public void insertsRowsMapsAndBeans() throws Exception {
		// The row's id 99 is not stored, since the first row reads back id 1, and pwd is stored
		// encrypted.
		assertEquals(1, dao.insert(row("{'head':['id','userName','pwd'],'data':[99,'a','secret']}")));
		assertEquals(1, dao.insert(map("userName", "b", "state", 2)));
		assertEquals(2, dao.insertMaps(Arrays.asList(map("userName", "c"), map("userName", "d"))));
		assertEquals(1, dao.insertBean(new User(null, "e", null, 3)));
		assertEquals(2, dao.insertBeans(Arrays.asList(new User(null, "f", null, null), new User(null, "g", "p", null))));
		assertEquals(2, dao.insert(names("h", "i")));
		// A GsonEbRst inserts the rows of its result.
		assertEquals(1, dao.insert(rst("{'state':0,'result':{'head':['userName'],'data':[['j']]}}")));
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h", "i", "j"), column("user_name"));
		// Beans f and g with a null state read back state 0, while the row inserted without state
		// reads back 1.
		assertEquals("null in every bean: left out", Arrays.asList(0, 0), column("state").subList(5, 7));
		// Bean g's password "p" is stored.
		assertNotNull(rows().get(6).get("pwd"));
		Map<String, Object> first = rows().get(0);
		assertEquals(1L, first.get("id"));
		assertEquals("the default of state", 1, first.get("state"));
		assertNotEquals("secret", first.get("pwd"));
		GsonHeadOneRow stored = new GsonHeadOneRow();
		stored.autoAddHeadData("pwd", first.get("pwd"));
		// decryptHead turns the stored pwd back into the plain text that was inserted.
		stored.decryptHead("pwd");
		assertEquals("secret", stored.getData()[0]);
	}

	@Test
	public void insertsAndHandsBackTheKey() throws Exception {
		GsonHeadOneRow r = row("{'head':['userName'],'data':['a']}");
		// For a row, insertAutoPk returns the count and appends the new key under "id", after a
		// state column that the insert also added.
		assertEquals(1, dao.insertAutoPk(r, "id"));
		assertEquals(Arrays.asList("userName", "state", "id"), Arrays.asList(r.getHead()));
		assertEquals(1L, ((Number) r.getData()[2]).longValue());
		// For a map or a bean, insertAutoPk returns the key itself, here 2 and then 3.
		assertEquals(2L, ((Number) dao.insertAutoPk(map("userName", "b"))).longValue());
		assertEquals(3L, ((Number) dao.insertAutoPk(new User(null, "c", null, null))).longValue());
		GsonHeadManyRows many = names("d", "e");
		// For many rows it returns 1 and writes keys 4 and 5 into a new second column of each row.
		assertEquals(1, dao.insertAutoPk(many, "id"));
		assertEquals(4L, many.getData()[0][1]);
		assertEquals(5L, many.getData()[1][1]);
		GsonEbRst result = rst("{'state':0,'result':{'head':['id','userName'],'data':[[0,'f']]}}");
		assertEquals(1, dao.insertAutoPk(result, "id"));
		// The GsonEbRst row holds its new key 6 at index 1, its last position.
		assertEquals(6L, result.getResult().getData().get(0)[1]);
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "f"), column("user_name"));
		assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), column("id"));
		dao.insert(map("userName", "g"));
		// Outside a transaction getLastId returns the id cached by the last write on this thread:
		// 7.
		assertEquals("outside a transaction too", Long.valueOf(7), dao.getLastId());
	}

	@Test
	public void updatesByKey() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b"), map("userName", "c")));
		// A row or map is updated by the key id, wherever id stands in its head or map.
		assertEquals(1, dao.update(row("{'head':['id','userName'],'data':[1,'x']}")));
		assertEquals(1, dao.update(map("state", 5, "id", 2)));
		// updateMaps returns the summed count, one per map.
		assertEquals(2, dao.updateMaps(Arrays.asList(map("id", 1, "state", 7), map("id", 3, "state", 8))));
		assertEquals(1, dao.updateBean(new User(3L, "z", "p", 9)));
		assertEquals(1, dao.update(rst("{'state':0,'result':{'head':['userName','id'],'data':[['y',2]]}}")));
		assertEquals(Arrays.asList("x", "y", "z"), column("user_name"));
		assertEquals(Arrays.asList(7, 5, 9), column("state"));
	}

	@Test
	public void updatesByChosenColumns() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b"), map("userName", "c")));
		String[] byName = { "userName" };
		// The columns in byName form the where clause and the others are set, so the row named "a"
		// gets state 4.
		assertEquals(1, dao.update(row("{'head':['userName','state'],'data':['a',4]}"), byName));
		assertEquals(1, dao.update(map("userName", "b", "state", 5), byName));
		assertEquals(1, dao.updateBean(new User(3L, "c", "p", 6), byName));
		assertEquals(Arrays.asList(4, 5, 6), column("state"));
		// With byName both maps match one row each, giving 2.
		assertEquals(2, dao.updateMaps(Arrays.asList(map("state", 1, "userName", "a"), map("state", 1, "userName", "b")), byName));
		assertEquals(Arrays.asList(1, 1, 6), column("state"));
	}

	@Test
	public void deletes() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b"), map("userName", "c"),
				map("userName", "d"), map("userName", "e"), map("userName", "f"), map("userName", "g")));
		// A row delete matches only the key id; the userName "ignored" plays no part.
		assertEquals(1, dao.delete(row("{'head':['userName','id'],'data':['ignored',1]}")));
		// Only userName is matched here, because it is the one column named.
		assertEquals(1, dao.delete(map("userName", "b", "state", 0), new String[] { "userName" }));
		// The column names and a list of value rows choose what to delete: id 3.
		assertEquals(1, dao.delete(new String[] { "id" }, Arrays.asList(new Object[][] { { 3 } })));
		assertEquals(1, dao.deleteBean(new User(4L, "d", null, null)));
		// deletePks removes every key given, here 5 and 6.
		assertEquals(2, dao.deletePks(new Object[] { 5, 6 }));
		assertEquals(Arrays.asList("g"), column("user_name"));
		// deleteParams with the value 7 removes the last row left.
		assertEquals(1, dao.deleteParams(new Object[] { 7 }));
		assertTrue(rows().isEmpty());
	}

	@Test
	public void queriesIntoAResultWithPagesAndCount() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b"), map("userName", "c")));
		// Page index 1 of size 2 skips two rows and returns only the third, and len 3 is the count
		// over all rows.
		GsonEbRst page = dao.getGsonOfParams("all", 1, (short) 2, true);
		assertEquals("{'state':0,'msg':null,'result':{'len':3,'head':['id','userName'],'data':[[3,'c']]}}".replace('\'', '"'),
				page.objectToJsonStr());
		// The map binds :name by name; false means no count is run.
		GsonEbRst named = dao.getGsonOfParams("byName", map("name", "b"), false);
		assertEquals("[2,\"b\"]", new Gson().toJson(named.getResult().getData().get(0)));
		// A page past the end still has state 0 and no data, and because the empty result is not
		// null the count still runs and gives len 3.
		GsonEbRst pastTheEnd = dao.getGsonOfParams("all", 5, (short) 2, true);
		assertEquals(0, pastTheEnd.getState());
		assertFalse(pastTheEnd.isExistsData());
		assertTrue(pastTheEnd.objectToJsonStr().contains("\"len\":3"));
		// No matching row gives state 0 with no data, not a null result.
		GsonEbRst none = dao.getGsonOfParams("byState", new Object[] { 9 }, false);
		assertEquals(0, none.getState());
		assertFalse(none.isExistsData());
	}

	@Test
	public void queriesOneRowOrMany() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a", "state", 1), map("userName", "b", "state", 1)));
		// One row is the first match, "a"; id comes back as Long and state as Integer.
		GsonHeadOneRow one = dao.getOneRowOfParams("byState", new Object[] { 1 });
		assertEquals(Arrays.asList("id", "userName", "state"), Arrays.asList(one.getHead()));
		assertEquals(Arrays.asList(1L, "a", 1), Arrays.asList(one.getData()));
		// No matching row gives null.
		assertNull(dao.getOneRowOfParams("byName", map("name", "x")));
		GsonHeadManyRows many = dao.getManyRowsOfParams("byState", new Object[] { 1 });
		assertEquals(2, many.getData().length);
		assertEquals("b", many.getData()[1][1]);
	}

	@Test
	public void queriesIntoMaps() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b"), map("userName", "c")));
		assertEquals(map("id", 2L, "userName", "b"), dao.getMapOfParams("byName", map("name", "b")));
		// Page 0 of size 2 with the count returns an ArrayListLen whose len is 3.
		List<Map<String, Object>> maps = dao.getMapsOfParams("all", (Object[]) null, 0, (short) 2, true);
		assertEquals(Arrays.asList(map("id", 1L, "userName", "a"), map("id", 2L, "userName", "b")), maps);
		assertEquals(Long.valueOf(3), ((ArrayListLen<?>) maps).getLen());
		assertNull(dao.getMapsOfParams("byName", map("name", "x")));
		// The maps result prints only "rows", while the one built below also carries len.
		assertEquals("{\"rows\":[{\"id\":3,\"userName\":\"c\"}]}",
				new Gson().toJson(dao.getGsonMapsOfParams("byName", map("name", "c"))));
		assertEquals("{\"len\":3,\"rows\":[{\"id\":1,\"userName\":\"a\"}]}",
				new Gson().toJson(dao.getGsonRstMapsOfParams("all", (Object[]) null, 0, (short) 1, true)));
	}

	@Test
	public void queriesScalars() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a", "state", 1), map("userName", "b", "state", 1)));
		Map<String, Object> state1 = map("state", 1);
		// The same count of 2 is converted to each type asked for, and as a Boolean it reads as
		// true.
		assertEquals(Integer.valueOf(2), dao.queryForInt("countOf", state1, -1));
		assertEquals(Long.valueOf(2), dao.queryForLong("countOf", state1, -1L));
		assertEquals(Double.valueOf(2), dao.queryForDouble("countOf", state1, -1d));
		assertEquals(Boolean.TRUE, dao.queryForBoolean("countOf", state1, false));
		assertEquals("2", dao.queryForString("countOf", state1, null));
		// No row gives the default, -1.
		assertEquals(Integer.valueOf(-1), dao.queryForInt("byName", map("name", "x"), -1));
		// Raw SQL with ? takes a parameter array and with :id a map, and "none" is returned when
		// no row matches.
		assertEquals("b", dao.queryObjectOfSql("select user_name from t_user where id=?", new Object[] { 2 }, null));
		assertEquals("none", dao.queryObjectOfSql("select user_name from t_user where id=:id", map("id", 9), "none"));
		// The first matching row's columns, in select order.
		assertEquals(Arrays.asList(1L, "a", 1), Arrays.asList(dao.getObjectListOfParams("byState", new Object[] { 1 })));
	}

	@Test
	public void queriesWithAnyHandler() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a", "state", 1), map("userName", "b", "state", 1)));
		// The column aliases match the bean's property names, which the handler fills.
		User u = dao.query("select id, user_name userName, state from t_user where id=?", new GsonBeanHandler<>(User.class), new Object[] { 2 });
		assertEquals("b", u.getUserName());
		// The handler's true flag enables the count, so page 0 of size 1 holds one user while len
		// is 2.
		List<User> users = dao.queryEx("byState", new GsonListBeanHandler<>(User.class, true), new Object[] { 1 }, 0, (short) 1);
		assertEquals(1, users.size());
		assertEquals("a", users.get(0).getUserName());
		assertEquals(Long.valueOf(2), ((ArrayListLen<?>) users).getLen());
		// queryEx takes any dbutils handler, and with a map the sql id's named parameters are
		// bound by name.
		assertEquals(Long.valueOf(2), dao.queryEx("countOf", new ScalarHandler<Long>(), map("state", 1)));
	}

	@Test
	public void writesBySqlIdAndRawSql() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b")));
		// setState binds its values in order, the state and then the name.
		assertEquals(1, dao.update("setState", new Object[] { 3, "a" }));
		assertEquals(1, dao.update("setStateByName", map("state", 4, "name", "b")));
		assertEquals(Arrays.asList(3, 4), column("state"));
		// updateBatch runs the statement once for each parameter row and returns the summed count.
		assertEquals(2, dao.updateBatch("setState", new Object[][] { { 5, "a" }, { 6, "b" } }));
		assertEquals(Arrays.asList(5, 6), column("state"));
		String sql = "update t_user set state=? where id=?";
		assertEquals(2, dao.updateSqlBatch(sql, new Object[][] { { 7, 1 }, { 7, 2 } }));
		// A row's values are bound in head order, so the head state,id fits "state=? where id=?".
		assertEquals(1, dao.updateSqlBatch(sql, row("{'head':['state','id'],'data':[8,2]}")));
		assertEquals(1, dao.updateSqlBatch(sql, rst("{'state':0,'result':{'head':['state','id'],'data':[[9,1]]}}")));
		assertEquals(Arrays.asList(9, 8), column("state"));
		assertEquals(2, dao.updateSql("update t_user set state=?", new Object[] { 0 }));
		assertEquals(Arrays.asList(0, 0), column("state"));
	}

	@Test
	public void callsStoredProcedures() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b")));
		// The initial 0L registers the out parameter as BIGINT, and the procedure writes 2 into
		// it.
		Object[] out = { 0L };
		assertTrue(dao.callSP2("maxNo", new Object[] { "t_user", "id" }, out));
		assertEquals(2L, out[0]);
		// callSpIn2 passes only in parameters and callSpOut2 below only out parameters.
		assertTrue(dao.callSpIn2("setAll", new Object[] { 6 }));
		assertEquals(Arrays.asList(6, 6), column("state"));
		Object[] count = { 0L };
		assertTrue(dao.callSpOut2("count", count));
		assertEquals(2L, count[0]);
		Class<?> c = UserDao.class;
		// SqlLoadUtils look the procedure up by class; UserDao's class is passed for both class
		// arguments.
		assertEquals(Long.valueOf(2), SqlLoadUtils.getSpTableFieldMaxNo(ds, c, c, "maxNo"));
		assertEquals(Long.valueOf(6), SqlLoadUtils.getSpTableFieldMaxLong(ds, c, c, "maxNo", "state"));
		assertEquals("t_user.user_name", SqlLoadUtils.getSpTableFieldDayNo(ds, c, c, "fieldOf", "user_name"));
	}

	@Test
	public void rollsBackOrCommitsATransaction() throws Exception {
		dao.beginTrans();
		dao.insert(map("userName", "a"));
		// On this thread the insert is visible before commit, and rollback removes it.
		assertEquals("seen inside the transaction", 1, rows().size());
		dao.rollback();
		assertTrue(rows().isEmpty());
		dao.beginTrans();
		dao.insert(map("userName", "b"));
		dao.commit();
		assertEquals(Arrays.asList("b"), column("user_name"));
	}

	@Test
	public void appliesADatasetsChanges() throws Exception {
		dao.insertMaps(Arrays.asList(map("userName", "a"), map("userName", "b")));
		ParserDataSetJson p = ParserDataSetJson.jsonStrToObject(("{'listDelRows':[{'head':['id'],'data':[1]}],"
				+ "'listInsertRows':[{'head':['userName'],'data':['c']}],"
				+ "'listUpdateRows':[{'head':['id','userName'],'data':[2,'bb']}]}").replace('\'', '"'));
		// One delete, one insert and one update give 3; the inserted row gets its new key at index
		// 2 of its data.
		assertEquals(3, dao.applyUpdates(p, "id"));
		Object idOfC = column("id").get(1);
		assertEquals(idOfC, ((Number) p.getListInsertRows().get(0).getData()[2]).longValue());
		assertEquals(Arrays.asList("bb", "c"), column("user_name"));
		// The arguments are inserted, deleted and updated rows: add d, delete id 2, and set the
		// state of c to 5.
		assertEquals(3, dao.applyUpdates(names("d"), new GsonHeadManyRows(new String[] { "id" }, new Object[][] { { 2 } }),
				new GsonHeadManyRows(new String[] { "id", "state" }, new Object[][] { { idOfC, 5 } })));
		assertEquals(Arrays.asList("c", "d"), column("user_name"));
		assertEquals(Arrays.asList(5, 0), column("state"));
		p = ParserDataSetJson.jsonStrToObject(("{'listUpdateRows':[{'head':['id'],'data':[" + idOfC + "]},"
				+ "{'head':['id','userName'],'data':[" + idOfC + ",'cc']}]}").replace('\'', '"'));
		// The row holding only id counts 1, and the next row saves the name "cc", for a total of
		// 2.
		assertEquals("a one-column row counts 1, the next is saved", 2, dao.applyUpdatesNo(p));
		assertEquals(Arrays.asList("cc", "d"), column("user_name"));
	}
}
