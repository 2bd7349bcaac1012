/*
 * Converts maps into head/data rows. One map becomes a single row in the map's iteration order,
 * and a list of maps becomes a table whose head comes from the first map.
 */
package com.utils.gson.out;

import com.utils.gson.in.GsonHeadManyRows;
import com.utils.gson.in.GsonHeadOneRow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonEbUtils {

	// key为head，value为data，按map的顺序
	public static GsonHeadOneRow mapToRow(Map<String, Object> map) {
		if (map == null) {
			return null;
		}
		GsonHeadOneRow g = new GsonHeadOneRow();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			g.autoAddHeadData(e.getKey(), e.getValue());
		}
		return g;
	}

	// head为第一个map的key
	public static GsonHeadManyRows mapToRows(List<Map<String, Object>> maps) {
		if (maps == null || maps.isEmpty()) {
			return null;
		}
		// Keys found only in later maps are dropped, and a key missing from a later map gives null
		// in that row.
		String[] head = maps.get(0).keySet().toArray(new String[0]);
		List<Object[]> rows = new ArrayList<Object[]>(maps.size());
		for (Map<String, Object> map : maps) {
			Object[] row = new Object[head.length];
			for (int i = 0; i < head.length; i++) {
				row[i] = map.get(head[i]);
			}
			rows.add(row);
		}
		return new GsonHeadManyRows(head, rows);
	}
}
