/*
 * Holds settable login settings and logs in against the base URL from GlobalParams. init must run
 * before login. It parses context as JSON, calls decryptHead for "passWord", serializes it again
 * and turns it into a URL-encoded key=value pair. login then sends that pair through HttpGzipUtils
 * using the configured method.
 */
package com.utils.http;

import com.utils.file.GlobalParams;
import com.utils.gson.in.GsonHeadOneRow;
import com.utils.gson.out.GsonEbRst;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpLogin {
	private static final Logger logger = LoggerFactory
			.getLogger(HttpLogin.class);
	protected String context;
	protected String loginUrl;
	protected String method;
	protected String key;
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	/**
	 * Reads both context and key, so it must run after setContext and setKey. It replaces context
	 * in place, so it is meant to run once.
	 */
	public void init() throws UnsupportedEncodingException {
		GsonHeadOneRow g = GsonHeadOneRow.jsonStrToObject(context);
		g.decryptHead("passWord");
		context=g.objectToJsonStr();
		if(!StringUtils.isEmpty(context)) {
			// For example, key "data" with context {"a":1} becomes data=%7B%22a%22%3A1%7D.
			context=key+"="+URLEncoder.encode(context, "UTF-8");
		}
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	
	// 登陆地址loginUrl,登陆方式(method:POST,GET),上下文KEY(key),context
	public boolean login(String sHostPortWebPath,StringBuilder sb) throws IOException {
		// The raw reply is logged before the check. Success means only a parsed result with state
		// zero.
		String sUrl = GlobalParams.getGlobalParams().getPtUrl()+loginUrl;
		String sReturn =  HttpGzipUtils.http_get_post(sUrl,context,method);
		GsonEbRst rst = GsonEbRst.jsonStrToObject(sReturn);
		logger.info("login: "+sReturn);
        if(rst!=null&&rst.getState()==0) {
        	return true;
        }
        // On failure the raw reply text is appended to sb, when one is given, so the caller can
        // report it.
        if(sb!=null) {
			sb.append(sReturn);
		}
		return false;
	}
	
}
