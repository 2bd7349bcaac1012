package com.utils.gson.in;

import com.utils.basic.CArrayComm;
import com.utils.gson.GsonRowUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Many rows under one head: {"head":[..],"data":[[..],[..]]}
 */
public class GsonHeadManyRows {
	private String[] head;
	private Object[][] data;

	public GsonHeadManyRows() {
	}

	// each element of rows is an Object[] row
	public GsonHeadManyRows(String[] head, Object[] rows) {
		this.head = head;
		if (rows != null) {
			data = new Object[rows.length][];
			for (int i = 0; i < rows.length; i++) {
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
		this.data = CArrayComm.listToObjectArray(rows);
	}

	public boolean isExistsData() {
		return data != null && data.length > 0;
	}

	// keeps only those columns, in the order of names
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

	// adds the key column (or sets it); a numeric firstKey numbers the rows on from it
	public void autoAddHeadData(String pk, Object firstKey) {
		head = GsonRowUtils.addKeyColumn(head, data == null ? null : Arrays.asList(data), pk, firstKey);
	}
}
