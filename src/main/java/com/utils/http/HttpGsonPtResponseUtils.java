/*
 * Makes the same Pt-prefixed GET and POST calls through HttpAutoLogin, but also writes to the
 * servlet response when a call does not succeed. Each overload ends in http_get_post. That method
 * chooses POST or GET, parses the reply into a GsonEbRst, and on failure writes a reply before it
 * returns.
 */
package com.utils.http;

import com.utils.file.GlobalParams;
import com.utils.gson.out.GsonEbRst;
import com.utils.web.ResponseUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class HttpGsonPtResponseUtils {
	
	public static GsonEbRst postPtEbRst(String sUrl,String sData, HttpServletResponse response)throws IOException {
		return postEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,sData,response);
	}
	public static GsonEbRst getPtEbRst(String sUrl,String sData, HttpServletResponse response)throws IOException {
		return getEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,sData,response);
	}
	public static GsonEbRst getPtEbRst(String sUrl, HttpServletResponse response)throws IOException {
		return getEbRst(GlobalParams.getGlobalParams().getPtUrl()+sUrl,null, response);
	}
	

	public static GsonEbRst postEbRst(String sUrl,String sData,HttpServletResponse response)throws IOException {
		return http_get_post(sUrl,sData,true,response);
	}
	public static GsonEbRst getEbRst(String sUrl,HttpServletResponse response)throws IOException {
		return http_get_post(sUrl,null,false,response);
	}
	public static GsonEbRst getEbRst(String sUrl,String sData,HttpServletResponse response) throws IOException{
		return http_get_post(sUrl,sData,false, response);
	}

	/**
	 * The response is written only on failure, so on success the caller still owns the response. A
	 * null return or a nonzero state means output was already sent, and the caller must not write
	 * again.
	 */
	public static GsonEbRst http_get_post(String sUrl, String sData,boolean bPost,HttpServletResponse response)throws IOException {
		String sReturn = null;
		
		if(bPost) {
			sReturn =HttpAutoLogin.post(sUrl,sData);
		} else {
			sReturn =HttpAutoLogin.get(sUrl,sData);
		}
		GsonEbRst rst = GsonEbRst.jsonStrToObject(sReturn);
		if(rst==null) {
			// A null parse result sends a fixed error message through ResponseUtils and returns
			// null.
			ResponseUtils.setErrorMsgResponse("参数不为空", response);
			return null;
		}
		if(rst.getState()!=0) {
			// A nonzero state is passed on to the client as the result serialized back to JSON.
			ResponseUtils.setResponseResultRaw(rst.objectToJsonStr(), response);
			return rst;
		}			
		return rst;
	}



}
