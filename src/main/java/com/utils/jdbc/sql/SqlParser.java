/*
 * Turns a SQL string with named parameters into one with JDBC placeholders, collecting their
 * values in placeholder order and leaving single-quoted literals and :: casts untouched. A name
 * used twice yields its value twice; a name missing from params, or any name when params is null,
 * yields null.
 */
package com.utils.jdbc.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 把每个:name换成?，按顺序取出参数值
 */
public class SqlParser {

	public static SqlHolder parse(String sql, Map<String, ?> params) {
		StringBuilder sb = new StringBuilder(sql.length());
		List<Object> values = new ArrayList<Object>();
		boolean quoted = false;
		int n = sql.length();
		for (int i = 0; i < n; i++) {
			char c = sql.charAt(i);
			char next = i + 1 < n ? sql.charAt(i + 1) : 0;
			if (quoted) {
				sb.append(c);
				// The backslash and the character after it are copied together, so an escaped
				// quote does not end the literal.
				if (c == '\\' && i + 1 < n) { // 字符串中的转义字符
					sb.append(next);
					i++;
				} else if (c == '\'') {
					quoted = false;
				}
			} else if (c == '\'') {
				quoted = true;
				sb.append(c);
			} else if (c == ':' && next == ':') { // ::类型转换，不是参数
				sb.append("::");
				i++;
			} else if (c == ':' && Character.isJavaIdentifierStart(next)) {
				// The first name character was already checked as next, so the scan resumes after
				// it; i is set to j-1 because the loop adds one.
				int j = i + 2;
				while (j < n && Character.isJavaIdentifierPart(sql.charAt(j))) {
					j++;
				}
				String name = sql.substring(i + 1, j);
				values.add(params == null ? null : params.get(name));
				sb.append('?');
				i = j - 1;
			} else {
				sb.append(c);
			}
		}
		return new SqlHolder(sb.toString(), values.toArray());
	}
}
