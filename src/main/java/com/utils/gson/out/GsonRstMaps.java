/*
 * Collects map rows in insertion order with an optional total count; trySetLen ignores null, so an
 * earlier count is kept.
 */
package com.utils.gson.out;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 以map表示的行，带总记录数len
 */
public class GsonRstMaps {
	private Long len;
	private List<Map<String, Object>> rows = new ArrayList<>();

	public GsonRstMaps() {
	}

	public void add(Map<String, Object> row) {
		rows.add(row);
	}

	public void trySetLen(Long len) {
		if (len != null) {
			this.len = len;
		}
	}
}
