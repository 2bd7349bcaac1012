/*
 * Pt-prefixed shortcuts that put the configured base URL from GlobalParams in front of the path
 * and delegate to HttpGsonUtils. They return the parsed GsonEbRst without writing a response or
 * checking state.
 */
package com.utils.http;

import com.utils.file.GlobalParams;
import com.utils.gson.out.GsonEbRst;

import java.io.IOException;

public class HttpGsonPtUtils {
	
	public static GsonEbRst postPtEbRst(String sUrl,String sData)throws IOException {
		return postEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,sData);
	}
	public static GsonEbRst getPtEbRst(String sUrl,String sData)throws IOException {
		return getEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,sData);
	}
	

	/**
	 * Unlike the Pt variants, these take a complete URL.
	 */
	public static GsonEbRst postEbRst(String sUrl,String sData)throws IOException {
		return HttpGsonUtils.http_get_postEbRst(sUrl,sData,true);
	}
	public static GsonEbRst getEbRst(String sUrl,String sData) throws IOException{
		return HttpGsonUtils.http_get_postEbRst(sUrl,sData,false);
	}

}
