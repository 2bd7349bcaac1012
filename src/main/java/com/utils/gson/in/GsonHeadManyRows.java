/*
 * Holds rows that share one head, in the JSON form shown, and reshapes them by column name.
 * remain, delHead and moveToEnd compute positions with GsonRowUtils and apply them to head and to
 * every row together, so columns stay aligned. Rows can also be encrypted per column or given a
 * key column.
 */
package com.utils.gson.in;

import com.utils.basic.CArrayComm;
import com.utils.gson.GsonRowUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 同一head的多行：{"head":[..],"data":[[..],[..]]}
 */
public class GsonHeadManyRows {
	private String[] head;
	private Object[][] data;

	public GsonHeadManyRows() {
	}

	// rows的每个元素为一行Object[]
	public GsonHeadManyRows(String[] head, Object[] rows) {
		this.head = head;
		if (rows != null) {
			data = new Object[rows.length][];
			for (int i = 0; i < rows.length; i++) {
				// Each element must itself be an Object[]; any other element throws
				// ClassCastException.
				data[i] = (Object[]) rows[i];
			}
		}
	}

	public GsonHeadManyRows(String[] head, List<Object[]> rows) {
		setHeadList(head, rows);
	}

	public String[] getHead() {
		return head;
	}

	public Object[][] getData() {
		return data;
	}

	public void setHeadList(String[] head, List<Object[]> rows) {
		this.head = head;
		// A null list leaves data null.
		this.data = CArrayComm.listToObjectArray(rows);
	}

	public boolean isExistsData() {
		return data != null && data.length > 0;
	}

	// 只保留这些列，按names的顺序
	public GsonHeadManyRows remain(String[] names) {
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
		if (data != null) {
			// The Arrays.asList view writes back into data, so each row of data is replaced in
			// place.
			GsonRowUtils.pickRows(Arrays.asList(data), idx);
		}
	}

	public void encryptHead(String[] names) {
		if (data != null) {
			for (Object[] row : data) {
				GsonRowUtils.encryptRow(head, row, names);
			}
		}
	}

	// 加上(或设置)主键列；firstKey为数字时各行从它起依次编号
	public void autoAddHeadData(String pk, Object firstKey) {
		// Widened rows are written back through the asList view into data, and the returned head
		// replaces the field.
		head = GsonRowUtils.addKeyColumn(head, data == null ? null : Arrays.asList(data), pk, firstKey);
	}
}
