/*
 * The count is independent of size() and stays null until setLen is called.
 */
package com.utils.gson.rstdata;

import java.util.ArrayList;

/**
 * 带总记录数len的ArrayList
 */
public class ArrayListLen<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	private Long len;

	public Long getLen() {
		return len;
	}

	public void setLen(Long len) {
		this.len = len;
	}
}
