/*
 * A single row as parallel head and data arrays, read from and written to JSON through the shared
 * Gson. Column operations pick the same positions from head and data, and autoAddHeadData sets or
 * appends one named column, growing data to match. Encryption and decryption change the named
 * columns in place.
 */
package com.utils.gson.in;

import com.utils.gson.GsonRowUtils;

import java.util.Arrays;

/**
 * 一行：{"head":["id","name"],"data":[1,"a"]}
 */
public class GsonHeadOneRow {
	private String[] head;
	private Object[] data;

	public GsonHeadOneRow() {
	}

	public static GsonHeadOneRow jsonStrToObject(String s) {
		return GsonRowUtils.fromJson(s, GsonHeadOneRow.class);
	}

	public String objectToJsonStr() {
		return GsonRowUtils.toJson(this);
	}

	public String[] getHead() {
		return head;
	}

	public Object[] getData() {
		return data;
	}

	// 只保留这些列，按names的顺序
	public GsonHeadOneRow remain(String[] names) {
		select(GsonRowUtils.remainIdx(head, names));
		return this;
	}

	public void delHead(String[] names) {
		select(GsonRowUtils.delIdx(head, names));
	}

	public void moveToEnd(String[] names) {
		select(GsonRowUtils.moveToEndIdx(head, names));
	}

	private void select(int[] idx) {
		head = GsonRowUtils.pick(head, idx);
		// A null data stays null while head is still reduced.
		data = GsonRowUtils.pick(data, idx);
	}

	// 设置该列，没有时加在最后；name为null时不处理
	public void autoAddHeadData(String name, Object value) {
		if (name == null) {
			return;
		}
		int j = GsonRowUtils.indexOf(head, name);
		if (j < 0) {
			head = head == null ? new String[1] : Arrays.copyOf(head, head.length + 1);
			j = head.length - 1;
			head[j] = name;
		}
		if (data == null || data.length <= j) {
			// Growing pads data with nulls up to the column; with a head of 3 names and data of
			// length 1, appending a fourth name grows data to length 4.
			data = data == null ? new Object[j + 1] : Arrays.copyOf(data, j + 1);
		}
		data[j] = value;
	}

	public void encryptHead(String[] names) {
		GsonRowUtils.encryptRow(head, data, names);
	}

	public void decryptHead(String name) {
		int j = GsonRowUtils.indexOf(head, name);
		// Only one column is decrypted, and only when it is present in both head and data.
		if (data != null && j >= 0 && j < data.length) {
			data[j] = GsonRowUtils.decrypt(data[j]);
		}
	}
}
