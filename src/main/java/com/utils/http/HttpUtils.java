/*
 * Thin entry points that fix the method to GET or POST and delegate to http_get_post, without
 * logging in first.
 */
package com.utils.http;

import java.io.IOException;

public class HttpUtils {

	public static String get(String sUrl, String sData) throws IOException {
		return HttpGzipUtils.http_get_post(sUrl, sData, "GET");
	}

	public static String post(String sUrl, String sData) throws IOException {
		return HttpGzipUtils.http_get_post(sUrl, sData, "POST");
	}

}
