package com.utils.gson.in;

import java.util.List;
import java.util.Map;

/**
 * Rows as maps.
 */
public class GsonMaps {
	private List<Map<String, Object>> rows;

	public GsonMaps(List<Map<String, Object>> rows) {
		this.rows = rows;
	}
}
