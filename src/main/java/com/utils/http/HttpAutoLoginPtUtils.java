/*
 * Sends GET or POST requests through HttpAutoLogin and parses the reply text into a GsonEbRst. The
 * Pt variants put the configured base URL from GlobalParams directly in front of the path, with no
 * separator added, so a base ending in "/api/" plus "user/list" gives "/api/user/list". Each
 * public method ends in http_get_post.
 */
package com.utils.http;

import com.utils.file.GlobalParams;
import com.utils.gson.out.GsonEbRst;

import java.io.IOException;

public class HttpAutoLoginPtUtils {
	
	public static GsonEbRst postPtEbRst(String sUrl,String sData)throws IOException {
		return postEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,sData);
	}
	public static GsonEbRst getPtEbRst(String sUrl,String sData)throws IOException {
		return getEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,sData);
	}
	public static GsonEbRst getPtEbRst(String sUrl)throws IOException {
		return getEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,null);
	}
	

	public static GsonEbRst postEbRst(String sUrl,String sData)throws IOException {
		return http_get_post(sUrl,sData,true);
	}
	public static GsonEbRst getEbRst(String sUrl)throws IOException {
		return http_get_post(sUrl,null,false);
	}
	public static GsonEbRst getEbRst(String sUrl,String sData) throws IOException{
		return http_get_post(sUrl,sData,false);
	}

	/**
	 * Returns null when jsonStrToObject yields null. Otherwise it returns the result whatever its
	 * state, so callers must check getState themselves.
	 */
	public static GsonEbRst http_get_post(String sUrl, String sData,boolean bPost)throws IOException {
		String sReturn = null;
		
		if(bPost) {
			sReturn =HttpAutoLogin.post(sUrl,sData);
		} else {
			sReturn =HttpAutoLogin.get(sUrl,sData);
		}
		GsonEbRst rst = GsonEbRst.jsonStrToObject(sReturn);
		if(rst==null) {
			return null;
		}
		if(rst.getState()!=0) {
			return rst;
		}			
		return rst;
	}



}
