/*
 * Wraps a list of rows given as name-to-value maps, keeping the list passed to the constructor.
 */
package com.utils.gson.in;

import java.util.List;
import java.util.Map;

/**
 * 以map表示的行
 */
public class GsonMaps {
	private List<Map<String, Object>> rows;

	public GsonMaps(List<Map<String, Object>> rows) {
		this.rows = rows;
	}
}
