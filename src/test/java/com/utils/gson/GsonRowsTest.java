/*
 * Checks SqlParser's named parameters, the in-place edits of head-and-data rows, and the parsing
 * and printing of the GsonEbRst JSON form.
 */
package com.utils.gson;

import static org.junit.Assert.*;

import com.utils.gson.in.GsonHeadManyRows;
import com.utils.gson.in.GsonHeadOneRow;
import com.utils.gson.out.GsonEbRst;
import com.utils.gson.out.GsonEbUtils;
import com.utils.jdbc.sql.SqlHolder;
import com.utils.jdbc.sql.SqlParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class GsonRowsTest {

	/**
	 * Single quotes keep the JSON literals short and become double quotes before parsing, so the
	 * test data cannot itself contain a single quote.
	 */
	private static GsonHeadOneRow row(String json) {
		return GsonHeadOneRow.jsonStrToObject(json.replace('\'', '"'));
	}

	@Test
	public void parsesNamedParametersInOrder() {
		Map<String, Object> p = new HashMap<>();
		p.put("name", "bob");
		p.put("id", 3);
		// The quoted ':x' stays, and so does ':=' because '=' cannot start a name; :name occurs
		// twice and :missing has no value in p.
		SqlHolder h = SqlParser.parse("select ':x', @v:=1 from t where n=:name and id=:id or n2=:name and m=:missing", p);
		assertEquals("select ':x', @v:=1 from t where n=? and id=? or n2=? and m=?", h.getSql());
		assertEquals(Arrays.asList("bob", 3, "bob", null), Arrays.asList(h.getObjectArray()));
	}

	@Test
	public void trimsAndReordersRowsInPlace() {
		GsonHeadOneRow r = row("{'head':['id','name','pwd','x'],'data':[1,'a','p','y']}");
		// moveToEnd keeps the order of its argument, x then id; JSON integers are read back as
		// Long, so 1 becomes 1L.
		r.moveToEnd(new String[] { "x", "id" });
		assertEquals(Arrays.asList("name", "pwd", "x", "id"), Arrays.asList(r.getHead()));
		assertEquals(Arrays.asList("a", "p", "y", 1L), Arrays.asList(r.getData()));
		r.delHead(new String[] { "pwd" });
		// remain keeps only the listed heads, in the order listed, and skips "none", which is not
		// in the row.
		r.remain(new String[] { "id", "name", "none" });
		assertEquals(Arrays.asList("id", "name"), Arrays.asList(r.getHead()));
		assertEquals(Arrays.asList(1L, "a"), Arrays.asList(r.getData()));
		// For a head that already exists, the value is replaced, not added.
		r.autoAddHeadData("name", "b");
		assertEquals(Arrays.asList(1L, "b"), Arrays.asList(r.getData()));

		GsonHeadManyRows m = new GsonHeadManyRows(new String[] { "a", "b" }, new Object[][] { { 1, 2 }, { 3, 4 } });
		m.moveToEnd(new String[] { "a" });
		// Adding a Long column to many rows numbers them: 10 in the first row and 11 in the
		// second.
		m.autoAddHeadData("id", 10L);
		assertEquals(Arrays.asList("b", "a", "id"), Arrays.asList(m.getHead()));
		assertEquals(Arrays.asList(4, 3, 11L), Arrays.asList(m.getData()[1]));

		Map<String, Object> first = new LinkedHashMap<>();
		first.put("a", 1);
		first.put("b", 2);
		Map<String, Object> second = new LinkedHashMap<>();
		second.put("b", 6);
		second.put("a", 5);
		// The head comes from the first map's keys and the other maps are read by key, so the
		// second map's b,a order still gives [5, 6].
		GsonHeadManyRows fromMaps = GsonEbUtils.mapToRows(Arrays.asList(first, second));
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(fromMaps.getHead()));
		assertEquals(Arrays.asList(5, 6), Arrays.asList(fromMaps.getData()[1]));
	}

	@Test
	public void readsAndWritesTheJsonForms() {
		String json = "{'state':0,'msg':null,'result':{'len':2,'head':['id','v'],'data':[[1,1.5],[2,null]]}}".replace('\'', '"');
		GsonEbRst rst = GsonEbRst.jsonStrToObject(json);
		assertEquals(1L, rst.getResult().getData().get(0)[0]);
		assertEquals(1.5, rst.getResult().getData().get(0)[1]);
		assertEquals(json, rst.objectToJsonStr());
		// Empty text, text that is not JSON, and JSON of the wrong shape all give null instead of
		// throwing.
		assertNull(GsonEbRst.jsonStrToObject(""));
		assertNull(GsonEbRst.jsonStrToObject("not json"));
		assertNull(GsonHeadOneRow.jsonStrToObject("[1,2]"));
	}
}
