/*
 * Sends one GET or form POST with HttpURLConnection and returns the body as UTF-8 text. For GET,
 * sData becomes the query string; for POST it is written as the form body. A gzip Content-Encoding
 * in the answer is unwrapped, any status outside 2xx throws, and the connection is disconnected in
 * every case.
 */
package com.utils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 以GET或POST(表单)调用URL，接受gzip压缩的应答，返回应答的文本
 */
public class HttpGzipUtils {

	public static String http_get_post(String sUrl, String sData, String method) throws IOException {
		boolean bPost = "POST".equalsIgnoreCase(method);
		if (!bPost && StringUtils.isNotEmpty(sData)) {
			// sData is appended as is, so it must already be encoded; URL "a" with sData "x=1"
			// gives "a?x=1".
			sUrl = sUrl + "?" + sData;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
		try {
			conn.setRequestMethod(bPost ? "POST" : "GET");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			if (bPost) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				try (OutputStream os = conn.getOutputStream()) {
					if (sData != null) {
						os.write(sData.getBytes(StandardCharsets.UTF_8));
					}
				}
			}
			int code = conn.getResponseCode();
			// A status outside 200 to 299 throws before any body is read, with the code and URL in
			// the message.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + ": " + sUrl);
			}
			InputStream in = conn.getInputStream();
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			try (InputStream is = in) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// The loop ends when read returns -1 at end of stream.
				for (int n; (n = is.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}

}
