/*
 * Shared helpers for the head/data JSON row classes: one Gson for parsing and printing, index
 * computations that keep, drop or reorder columns by name, key column filling, and per-column AES
 * encryption. The index functions return positions into head. pick and pickRows then apply those
 * positions to head and to every row alike, so both stay aligned. Encryption reads its key text
 * from GlobalParams on each call.
 */
package com.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.utils.file.GlobalParams;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

/**
 * JSON行类共用：Gson、列的调整顺序和列加密
 */
public final class GsonRowUtils {
	// JSON整数读为Long，其他数字读为Double
	public static final Gson GSON = new GsonBuilder().serializeNulls()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	// 用ECB：同一值总是得到同一密文，可以用在where条件中
	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	private GsonRowUtils() {
	}

	public static <T> T fromJson(String s, Class<T> c) {
		// Blank input and any Gson parse failure both give null, so callers cannot tell a missing
		// string from malformed JSON.
		if (StringUtils.isBlank(s)) {
			return null;
		}
		try {
			return GSON.fromJson(s, c);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String toJson(Object o) {
		return GSON.toJson(o);
	}

	public static int indexOf(String[] a, String s) {
		if (a != null) {
			for (int i = 0; i < a.length; i++) {
				// Null entries are skipped and the first match wins, so with duplicate names only
				// the first index is returned.
				if (a[i] != null && a[i].equals(s)) {
					return i;
				}
			}
		}
		return -1;
	}

	// head中有的names的下标，按names的顺序
	public static int[] remainIdx(String[] head, String[] names) {
		// Names absent from head are dropped, so the result can be shorter than names; head
		// [id,name,age] with names [age,x,id] gives [2,0].
		int n = names == null ? 0 : names.length;
		int[] idx = new int[n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			int j = indexOf(head, names[i]);
			if (j >= 0) {
				idx[k++] = j;
			}
		}
		return Arrays.copyOf(idx, k);
	}

	// 不在names中的head列的下标，按head的顺序
	public static int[] delIdx(String[] head, String[] names) {
		// Head [id,name,age] with names [name] gives [0,2]; a null names keeps every column.
		int n = head == null ? 0 : head.length;
		int[] idx = new int[n];
		int k = 0;
		for (int i = 0; i < n; i++) {
			if (indexOf(names, head[i]) < 0) {
				idx[k++] = i;
			}
		}
		return Arrays.copyOf(idx, k);
	}

	// 先是其他列，再是head中有的names，按names的顺序
	public static int[] moveToEndIdx(String[] head, String[] names) {
		// Head [id,name,age] with names [id] gives [1,2,0], so id moves to the end.
		int[] first = delIdx(head, names);
		int[] last = remainIdx(head, names);
		int[] idx = Arrays.copyOf(first, first.length + last.length);
		System.arraycopy(last, 0, idx, first.length, last.length);
		return idx;
	}

	// 取a中idx下标的元素组成新数组(null仍为null)
	public static <T> T[] pick(T[] a, int[] idx) {
		if (a == null) {
			return null;
		}
		// copyOf only supplies an array of a's runtime type and length idx.length; every slot is
		// then overwritten, so each idx value must be below a.length.
		T[] r = Arrays.copyOf(a, idx.length);
		for (int i = 0; i < idx.length; i++) {
			r[i] = a[idx[i]];
		}
		return r;
	}

	// 每行换成pick(row, idx)；Arrays.asList视图会写回原数组
	public static void pickRows(List<Object[]> rows, int[] idx) {
		if (rows != null) {
			// Rows are replaced rather than edited, so the list must support set; a null row stays
			// null through pick.
			for (int i = 0; i < rows.size(); i++) {
				rows.set(i, pick(rows.get(i), idx));
			}
		}
	}

	/**
	 * 设置每行的pk列，head中没有时加上，返回head.
	 * firstKey为数字时各行从它起依次编号，否则只设置第0行
	 */
	public static String[] addKeyColumn(String[] head, List<Object[]> rows, String pk, Object firstKey) {
		if (pk == null) {
			return head;
		}
		int j = indexOf(head, pk);
		// A missing pk column is appended at the end of head.
		if (j < 0) {
			head = head == null ? new String[1] : Arrays.copyOf(head, head.length + 1);
			j = head.length - 1;
			head[j] = pk;
		}
		if (rows != null) {
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = rows.get(i);
				// Null or short rows are widened to reach column j and stored back into the list.
				if (row == null || row.length <= j) {
					row = row == null ? new Object[j + 1] : Arrays.copyOf(row, j + 1);
					rows.set(i, row);
				}
				// With firstKey 100 and three rows the keys are 100, 101, 102; a non-numeric
				// firstKey goes into row 0 and every later row's key is set to null.
				if (firstKey instanceof Number) {
					row[j] = Long.valueOf(((Number) firstKey).longValue() + i);
				} else {
					row[j] = i == 0 ? firstKey : null;
				}
			}
		}
		return head;
	}

	// 加密一行中指定列的值(原地修改)
	public static void encryptRow(String[] head, Object[] row, String[] names) {
		if (row == null || names == null) {
			return;
		}
		for (String name : names) {
			int j = indexOf(head, name);
			// Names that are not in head, or whose index lies beyond this row, are left unchanged.
			if (j >= 0 && j < row.length) {
				row[j] = encrypt(row[j]);
			}
		}
	}

	public static Object encrypt(Object v) {
		if (v == null) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance(CIPHER);
			c.init(Cipher.ENCRYPT_MODE, key());
			// Any value is encrypted as its String.valueOf text in UTF-8 and returned as Base64,
			// so a number comes back from decrypt as a string.
			byte[] b = c.doFinal(String.valueOf(v).getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(b);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("encrypt: " + e.getMessage(), e);
		}
	}

	public static Object decrypt(Object v) {
		if (v == null) {
			return null;
		}
		try {
			Cipher c = Cipher.getInstance(CIPHER);
			c.init(Cipher.DECRYPT_MODE, key());
			byte[] b = c.doFinal(Base64.getDecoder().decode(String.valueOf(v)));
			return new String(b, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("decrypt: " + e.getMessage(), e);
		}
	}

	// 128位密钥：encryptKey的MD5
	private static SecretKeySpec key() throws GeneralSecurityException {
		String k = GlobalParams.getGlobalParams().getEncryptKey();
		// The key is rebuilt on every encrypt and decrypt call from the shared GlobalParams
		// instance.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(k.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(md5, "AES");
	}
}
