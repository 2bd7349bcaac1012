/*
 * Delegates to CArrayComm, so a null list gives null rather than an empty array.
 */
package com.utils.jdbc.sql;

import com.utils.basic.CArrayComm;

import java.util.List;

public class ArrayUtils {

	public static String[] listToStringArray(List<String> list) {
		return CArrayComm.listToStringArray(list);
	}
}
