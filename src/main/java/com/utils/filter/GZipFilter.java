/*
 * Servlet filter that, when the request's Accept-Encoding mentions gzip, runs the rest of the
 * chain against a wrapping response. It then gzips the captured bytes in memory and writes them to
 * the real response with Content-Encoding and Content-Length set. Any other request passes
 * straight through.
 */
package com.utils.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 请求接受gzip时，把servlet写出的内容压缩后应答
 */
public class GZipFilter implements Filter {

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		String accept = ((HttpServletRequest) request).getHeader("Accept-Encoding");
		if (accept == null || !accept.contains("gzip")) {
			chain.doFilter(request, response);
			return;
		}
		HttpServletResponse resp = (HttpServletResponse) response;
		ZipBaseResponse wrapper = new ZipBaseResponse(resp);
		chain.doFilter(request, wrapper);
		// When the wrapper's writer is still null after the chain, the filter returns without
		// writing a body.
		if (wrapper.writer == null) {
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The GZIP stream is closed before bos is read so that its trailer is flushed; the length
		// set below is the compressed size.
		try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
			gz.write(wrapper.getOut());
		}
		resp.setHeader("Content-Encoding", "gzip");
		resp.setContentLength(bos.size());
		resp.getOutputStream().write(bos.toByteArray());
	}

}
