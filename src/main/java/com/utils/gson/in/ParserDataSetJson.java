/*
 * Parses a client's dataset changes into three lists of single rows, for deleted, inserted and
 * updated rows, all read with the shared Gson. A list absent from the JSON stays null, and
 * unparsable input gives null.
 */
package com.utils.gson.in;

import com.utils.gson.GsonRowUtils;

import java.util.List;

/**
 * 客户端数据集的修改：
 * {"listDelRows":[{"head":[..],"data":[..]}],"listInsertRows":[..],"listUpdateRows":[..]}
 */
public class ParserDataSetJson {
	private List<GsonHeadOneRow> listDelRows;
	private List<GsonHeadOneRow> listInsertRows;
	private List<GsonHeadOneRow> listUpdateRows;

	public static ParserDataSetJson jsonStrToObject(String s) {
		return GsonRowUtils.fromJson(s, ParserDataSetJson.class);
	}

	public List<GsonHeadOneRow> getListDelRows() {
		return listDelRows;
	}

	public List<GsonHeadOneRow> getListInsertRows() {
		return listInsertRows;
	}

	public List<GsonHeadOneRow> getListUpdateRows() {
		return listUpdateRows;
	}
}
