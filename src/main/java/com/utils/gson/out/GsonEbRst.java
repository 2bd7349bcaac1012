/*
 * Envelope for a result sent as JSON: an int state, a message and an optional table of rows.
 * Column removal and encryption are passed on to the result and do nothing when it is null.
 * isExistsData is true only when the result holds at least one row.
 */
package com.utils.gson.out;

import com.utils.gson.GsonRowUtils;

/**
 * 结果：{"state":0,"msg":null,"result":{"len":2,"head":[..],"data":[[..]]}}，state为0表示成功
 */
public class GsonEbRst {
	private int state;
	private String msg;
	private GsonEbRstData result;

	public GsonEbRst() {
	}

	public static GsonEbRst jsonStrToObject(String s) {
		return GsonRowUtils.fromJson(s, GsonEbRst.class);
	}

	public String objectToJsonStr() {
		return GsonRowUtils.toJson(this);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public GsonEbRstData getResult() {
		return result;
	}

	public void setResult(GsonEbRstData result) {
		this.result = result;
	}

	public boolean isExistsData() {
		return result != null && result.getData() != null && !result.getData().isEmpty();
	}

	public void delHead(String[] names) throws Exception {
		if (result != null) {
			result.delHead(names);
		}
	}

	public void encryptHead(String[] names) {
		if (result != null) {
			result.encryptHead(names);
		}
	}
}
