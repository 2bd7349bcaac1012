/*
 * Lazily loads ptUrl and encryptKey from /global.properties on the classpath into one shared
 * instance, which is created on the first getGlobalParams call. A missing file only logs a
 * warning, and a read error logs and keeps whatever was loaded, so either getter can return null.
 */
package com.utils.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * classpath上global.properties的设置，首次使用时读取
 */
public class GlobalParams {
	private static final Logger logger = LoggerFactory.getLogger(GlobalParams.class);
	private static GlobalParams globalParams;

	private String ptUrl;
	private String encryptKey;

	private GlobalParams() {
		InputStream in = GlobalParams.class.getResourceAsStream("/global.properties");
		if (in == null) {
			logger.warn("global.properties not found on the classpath");
			return;
		}
		Properties p = new Properties();
		try {
			try {
				// Loading through a UTF-8 reader, not the raw stream (read as ISO-8859-1), lets
				// values hold any UTF-8 text.
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			logger.error("global.properties: " + e.getMessage(), e);
		}
		ptUrl = p.getProperty("ptUrl");
		encryptKey = p.getProperty("encryptKey");
	}

	/**
	 * Synchronized so that concurrent first callers build and share exactly one instance.
	 */
	public static synchronized GlobalParams getGlobalParams() {
		if (globalParams == null) {
			globalParams = new GlobalParams();
		}
		return globalParams;
	}

	public String getPtUrl() {
		return ptUrl;
	}

	public String getEncryptKey() {
		return encryptKey;
	}
}
