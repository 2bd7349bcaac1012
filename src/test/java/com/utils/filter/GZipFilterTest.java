/*
 * Checks that GZipFilter gzips what a servlet writes through its Writer when the request accepts
 * gzip, and passes the answer through unchanged otherwise. The servlet writes a JSON text with
 * Chinese characters in two Writer calls for every URI but /stream, which writes through the
 * output stream instead.
 */
package com.utils.filter;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class GZipFilterTest {
	private static final HttpServlet servlet = new HttpServlet() {
		@Override
		protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
			if (req.getRequestURI().equals("/stream")) {
				resp.getOutputStream().write("plain".getBytes(StandardCharsets.UTF_8));
				return;
			}
			resp.getWriter().write("{\"state\":0,");
			resp.getWriter().write("\"msg\":\"中文\"}");
		}
	};

	/**
	 * Sends one GET through GZipFilter into the servlet; a null acceptEncoding leaves the
	 * Accept-Encoding header out.
	 */
	private static MockHttpServletResponse filter(String uri, String acceptEncoding) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		if (acceptEncoding != null) {
			request.addHeader("Accept-Encoding", acceptEncoding);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new GZipFilter().doFilter(request, response, new MockFilterChain(servlet));
		return response;
	}

	@Test
	public void gzipsTheAnswerWhenTheRequestAcceptsIt() throws Exception {
		MockHttpServletResponse zipped = filter("/data", "gzip, deflate");
		assertEquals("gzip", zipped.getHeader("Content-Encoding"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The body is inflated byte by byte and decoded as UTF-8; both Writer calls must come out
		// joined, with the Chinese text intact.
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped.getContentAsByteArray()))) {
			for (int b; (b = in.read()) >= 0;) {
				out.write(b);
			}
		}
		assertEquals("{\"state\":0,\"msg\":\"中文\"}", new String(out.toByteArray(), StandardCharsets.UTF_8));

		MockHttpServletResponse plain = filter("/data", null);
		assertNull(plain.getHeader("Content-Encoding"));
		assertTrue(plain.getContentAsString().startsWith("{\"state\":0"));
		// Output written through the stream is not compressed even when gzip is accepted: no
		// Content-Encoding header, and the bytes arrive as written.
		MockHttpServletResponse stream = filter("/stream", "gzip");
		assertNull(stream.getHeader("Content-Encoding"));
		assertEquals("plain", stream.getContentAsString());
	}
}
