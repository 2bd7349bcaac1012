/*
 * Thin wrappers that send a GET or POST through HttpUtils and return whatever
 * GsonEbRst.jsonStrToObject makes of the reply. They do no state check and write no response.
 */
package com.utils.http;

import com.utils.gson.out.GsonEbRst;

import java.io.IOException;

/**
 * 提取通用utils部分
 *
 */
public class HttpGsonUtils {
	
	
	public static GsonEbRst postEbRst(String sUrl,String sData)throws IOException {
		return http_get_postEbRst(sUrl,sData,true);
	}
	public static GsonEbRst getEbRst(String sUrl,String sData) throws IOException{
		return http_get_postEbRst(sUrl,sData,false);
	}
	public static GsonEbRst getEbRst(String sUrl) throws IOException{
		return http_get_postEbRst(sUrl,null,false);
	}

	/**
	 * The other methods here, and those in HttpGsonPtUtils, all end in this method. bPost true
	 * selects HttpUtils.post, false selects HttpUtils.get.
	 */
	public static GsonEbRst http_get_postEbRst(String sUrl, String sData,boolean bPost)throws IOException {
		String sReturn = null;
		if(bPost) {
			sReturn =HttpUtils.post(sUrl,sData);
		} else {
			sReturn =HttpUtils.get(sUrl,sData);
		}
		return GsonEbRst.jsonStrToObject(sReturn);
	}
	
}
