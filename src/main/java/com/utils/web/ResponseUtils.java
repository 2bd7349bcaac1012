/*
 * Writes JSON text to a servlet response; the error helper first wraps the message in a GsonEbRst
 * with state 1.
 */
package com.utils.web;

import com.utils.gson.out.GsonEbRst;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class ResponseUtils {

	/**
	 * 应答错误信息：state为1的GsonEbRst
	 */
	public static void setErrorMsgResponse(String msg, HttpServletResponse response) throws IOException {
		GsonEbRst rst = new GsonEbRst();
		rst.setState(1);
		rst.setMsg(msg);
		setResponseResultRaw(rst.objectToJsonStr(), response);
	}

	/**
	 * 原样应答JSON文本
	 */
	public static void setResponseResultRaw(String json, HttpServletResponse response) throws IOException {
		// Set before getWriter() so the writer encodes the body as UTF-8.
		response.setContentType("application/json;charset=UTF-8");
		response.getWriter().write(json);
	}

}
