/*
 * GET and POST calls that log in once before the first request. login installs an accept-all
 * CookieManager as the default cookie handler unless one is already set, so the session cookie
 * from login is sent on later HttpURLConnection calls.
 */
package com.utils.http;

import com.utils.web.SpringUtils;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 在会话中调用平台：第一次调用前用Spring中的httpLogin登录一次，会话由CookieManager保持
 */
public class HttpAutoLogin {
	private static volatile boolean bLogin = false;

	private static synchronized void login() throws IOException {
		if (bLogin) {
			return;
		}
		if (!(CookieHandler.getDefault() instanceof CookieManager)) {
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
		HttpLogin httpLogin = (HttpLogin) SpringUtils.getBean("httpLogin");
		StringBuilder sb = new StringBuilder();
		// A failed login throws with the text collected in sb and leaves bLogin false, so the next
		// call tries again.
		if (!httpLogin.login(null, sb)) {
			throw new IOException("login failed: " + sb);
		}
		bLogin = true;
	}

	public static String get(String sUrl, String sData) throws IOException {
		login();
		return HttpUtils.get(sUrl, sData);
	}

	public static String post(String sUrl, String sData) throws IOException {
		login();
		return HttpUtils.post(sUrl, sData);
	}

}
