/*
 * Checks that GZipResponse and ZipBaseResponse collect the text from successive getWriter calls
 * into one buffer, so writing "a" and then "b" gives the UTF-8 bytes of "ab" from getOut, not only
 * the last write.
 */
package com.utils.filter.gzip0;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class GZipResponseTest {
	@Test
	public void keepsWhatEachGetWriterCallWrote() throws Exception {
		GZipResponse gzip = new GZipResponse(new MockHttpServletResponse());
		ZipBaseResponse base = new ZipBaseResponse(new MockHttpServletResponse());
		gzip.getWriter().write("a");
		gzip.getWriter().write("b");
		base.getWriter().write("a");
		base.getWriter().write("b");
		assertEquals("ab", new String(gzip.getOut(), StandardCharsets.UTF_8));
		assertEquals("ab", new String(base.getOut(), StandardCharsets.UTF_8));
	}
}
