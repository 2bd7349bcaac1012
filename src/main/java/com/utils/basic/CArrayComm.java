/*
 * Static helpers that turn string and row lists into arrays, where a null list gives null, and
 * that prepend one string to a string array.
 */
package com.utils.basic;

import java.util.List;

public class CArrayComm {

	// 先first，再其余的
	public static Object[] mergeArray(String first, String[] rest) {
		// A null rest counts as empty, so the result always has length n + 1 with first at index
		// 0.
		int n = rest == null ? 0 : rest.length;
		Object[] r = new Object[n + 1];
		r[0] = first;
		for (int i = 0; i < n; i++) {
			r[i + 1] = rest[i];
		}
		return r;
	}

	public static String[] listToStringArray(List<String> list) {
		return list == null ? null : list.toArray(new String[0]);
	}

	public static Object[][] listToObjectArray(List<Object[]> list) {
		return list == null ? null : list.toArray(new Object[0][]);
	}
}
