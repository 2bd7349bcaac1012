/*
 * Converts loosely typed query values to Boolean, Integer, Long or Double. Numbers and Booleans
 * map directly, anything else goes through its trimmed text, and null, blank or unparsable text
 * gives the caller's default. Integer and Long parse the text through BigDecimal, so "12.7"
 * truncates to 12.
 */
package com.utils.basic;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

/**
 * 查询值的转换；null、空白或不能解析的文本返回默认值
 */
public class ObjectComm {

	public static Boolean objectToBoolean(Object o, Boolean def) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof Number) {
			// Any non-zero intValue is true, and intValue truncates first, so 0.5 gives false.
			return ((Number) o).intValue() != 0;
		}
		String s = text(o);
		if (s == null) {
			return def;
		}
		// Only "true" in any case or "1" is true; other non-blank text such as "yes" gives false,
		// not the default.
		return "true".equalsIgnoreCase(s) || "1".equals(s);
	}

	public static Integer objectToInteger(Object o, Integer def) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		BigDecimal d = decimal(o);
		return d == null ? def : Integer.valueOf(d.intValue());
	}

	public static Long objectToLong(Object o, Long def) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		BigDecimal d = decimal(o);
		return d == null ? def : Long.valueOf(d.longValue());
	}

	public static Double objectToDouble(Object o, Object def) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		if (o instanceof Boolean) {
			return ((Boolean) o) ? 1d : 0d;
		}
		String s = text(o);
		if (s != null) {
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e) {
				// 返回下面的默认值
			}
		}
		// A default that is not a Number, including null, yields null.
		return def instanceof Number ? Double.valueOf(((Number) def).doubleValue()) : null;
	}

	// Boolean为1/0，其他值按文本解析；不是数字时为null
	private static BigDecimal decimal(Object o) {
		if (o instanceof Boolean) {
			return ((Boolean) o) ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		String s = text(o);
		if (s == null) {
			return null;
		}
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String text(Object o) {
		if (o == null) {
			return null;
		}
		// Trimming makes whitespace-only text count as absent.
		String s = String.valueOf(o).trim();
		return StringUtils.isEmpty(s) ? null : s;
	}
}
