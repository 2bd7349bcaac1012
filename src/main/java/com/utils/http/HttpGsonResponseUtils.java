/*
 * Sends requests through HttpUtils instead of HttpAutoLogin. On any unsuccessful outcome it writes
 * one error reply to the servlet response, and it still returns the parsed result to the caller.
 */
package com.utils.http;

import com.utils.gson.out.GsonEbRst;
import com.utils.web.ResponseUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 提取通用utils部分
 *
 */
public class HttpGsonResponseUtils {
	
	
	public static GsonEbRst post(String sUrl,String sData,HttpServletResponse response) throws IOException{
		return http_get_post(sUrl,sData,true,response);
	}
	public static GsonEbRst post(String sUrl,HttpServletResponse response) throws IOException{
		return http_get_post(sUrl,null,true,response);
	}
	public static GsonEbRst get(String sUrl,String sData,HttpServletResponse response) throws IOException{
		return http_get_post(sUrl,sData,false,response);
	}
	public static GsonEbRst get(String sUrl,HttpServletResponse response) throws IOException{
		return http_get_post(sUrl,null,false,response);
	}

	/**
	 * Failure cases are checked in order: a null parse, then a nonzero state, then a zero state
	 * with no data. At most one message is written. The result, null included, is returned in
	 * every case, so callers must test it again before writing their own output.
	 */
	public static GsonEbRst http_get_post(String sUrl, String sData,boolean bPost,HttpServletResponse response)throws IOException {
		String sReturn = null;
		if(bPost) {
			sReturn =HttpUtils.post(sUrl,sData);
		} else {
			sReturn =HttpUtils.get(sUrl,sData);
		}
		GsonEbRst rst = GsonEbRst.jsonStrToObject(sReturn);
		if(rst==null) {
			ResponseUtils.setErrorMsgResponse("参数不为空", response);
		} else if(rst.getState()!=0) {			
			ResponseUtils.setResponseResultRaw(rst.objectToJsonStr(), response);
		} else if(!rst.isExistsData()) {
			ResponseUtils.setErrorMsgResponse("查询无结果", response);
		}
		return rst;
	}

}
