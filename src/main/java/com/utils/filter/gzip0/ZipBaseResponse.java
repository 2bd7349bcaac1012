/*
 * Buffers everything written via getWriter as UTF-8 bytes in memory rather than sending it on;
 * getOut ends writing by closing the writer and returns the bytes gathered so far.
 */
package com.utils.filter.gzip0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

class ZipBaseResponse extends HttpServletResponseWrapper {
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintWriter writer;

	public ZipBaseResponse(HttpServletResponse response) {
		super(response);
	}

	public PrintWriter getWriter() throws IOException {
		// The writer is created lazily once, so repeated getWriter calls share one buffer.
		if (writer == null)
			writer = new PrintWriter(new OutputStreamWriter(out, "utf-8"), true);
		return writer;
	}

	public byte[] getOut() {
		// Without this close, text still held by the encoder would be missing from the returned
		// array.
		if (writer != null) {
			writer.close();
		}
		return out.toByteArray();
	}

}
