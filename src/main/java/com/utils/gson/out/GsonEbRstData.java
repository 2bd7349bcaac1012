/*
 * The table inside a result envelope: an optional total count, a head and a mutable list of rows.
 * delHead and autoAddHeadData change that list in place through GsonRowUtils, so the list must
 * support set.
 */
package com.utils.gson.out;

import com.utils.basic.CArrayComm;
import com.utils.gson.GsonRowUtils;

import java.util.List;

/**
 * GsonEbRst的数据行；len为记数SQL的总数，不记数时为null
 */
public class GsonEbRstData {
	private Long len;
	private String[] head;
	private List<Object[]> data;

	public GsonEbRstData(Long len, String[] head, List<Object[]> data) {
		this.len = len;
		this.head = head;
		this.data = data;
	}

	public String[] getHead() {
		return head;
	}

	public List<Object[]> getData() {
		return data;
	}

	public Object[][] getObjectArray() {
		return CArrayComm.listToObjectArray(data);
	}

	public void setLen(Long len) {
		this.len = len;
	}

	public void delHead(String[] names) {
		int[] idx = GsonRowUtils.delIdx(head, names);
		head = GsonRowUtils.pick(head, idx);
		// pickRows replaces each row in this list; a null data is skipped while head is still
		// reduced.
		GsonRowUtils.pickRows(data, idx);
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
		head = GsonRowUtils.addKeyColumn(head, data, pk, firstKey);
	}
}
