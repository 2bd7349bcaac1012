/*
 * Starts a JDK HttpServer on localhost at the port of the configured platform URL and checks the
 * HTTP helper classes against it: plain URL calls, calls relative to the platform URL, copying
 * answers into a servlet response, and automatic login that keeps a session cookie. Most handlers
 * answer a GsonEbRst whose single row holds the request method and the form received, so each test
 * can see how its call was sent. The server starts once for the class and stops after all tests,
 * and successful logins are counted across tests.
 */
package com.utils.http;

import static org.junit.Assert.*;

import com.utils.file.GlobalParams;
import com.utils.gson.in.GsonHeadOneRow;
import com.utils.gson.out.GsonEbRst;
import com.utils.gson.out.GsonEbRstData;
import com.utils.spring.SpringCtxUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.mock.web.MockHttpServletResponse;

/** The platform: a server on localhost at the port of ptUrl, answering GsonEbRst JSON, gzipped when asked. */
public class HttpTest {
	private static HttpServer server;
	private static final AtomicInteger logins = new AtomicInteger();

	@BeforeClass
	public static void startPlatform() throws IOException {
		// Only the port comes from the platform URL; the server always binds localhost.
		int port = new URL(GlobalParams.getGlobalParams().getPtUrl()).getPort();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// echo answers state 0, fail answers state 2 with msg "bad", and text answers a body that
		// is not JSON.
		server.createContext("/pt/echo", ex -> answer(ex, 0, null, ex.getRequestMethod(), form(ex)));
		server.createContext("/pt/fail", ex -> answer(ex, 2, "bad", ex.getRequestMethod(), form(ex)));
		server.createContext("/pt/text", ex -> send(ex, "not json"));
		server.createContext("/pt/login", ex -> {
			String form = form(ex);
			// The body is "login=" followed by the URL-encoded JSON row; the row's second value
			// must be "secret" for the login to succeed.
			GsonHeadOneRow user = GsonHeadOneRow.jsonStrToObject(URLDecoder.decode(form.substring("login=".length()), "UTF-8"));
			if ("secret".equals(user.getData()[1])) {
				logins.incrementAndGet();
				// Only a successful login sets the SID cookie that /pt/session checks for.
				ex.getResponseHeaders().add("Set-Cookie", "SID=s1; Path=/");
				answer(ex, 0, null, "login", form);
			} else {
				answer(ex, 1, "wrong password", "login", form);
			}
		});
		server.createContext("/pt/session", ex -> {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			// State 0 only when the request carries that cookie, 3 otherwise.
			answer(ex, cookie != null && cookie.contains("SID=s1") ? 0 : 3, null, ex.getRequestMethod(), form(ex));
		});
		server.start();
	}

	@AfterClass
	public static void stopPlatform() {
		server.stop(0);
	}

	private static String form(HttpExchange ex) throws IOException {
		// A GET carries its form in the raw query string, any other method in the body, read as
		// UTF-8.
		if ("GET".equals(ex.getRequestMethod())) {
			return ex.getRequestURI().getRawQuery();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange ex, int state, String msg, String method, String form) throws IOException {
		GsonEbRst rst = new GsonEbRst();
		rst.setState(state);
		rst.setMsg(msg);
		List<Object[]> data = Collections.singletonList(new Object[] { method, form });
		// A null len, with the head naming the two values of the single row.
		rst.setResult(new GsonEbRstData(null, new String[] { "method", "form" }, data));
		send(ex, rst.objectToJsonStr());
	}

	private static void send(HttpExchange ex, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
		// The answer is gzipped only when Accept-Encoding mentions gzip, and the length given to
		// sendResponseHeaders is then the compressed size.
		if (accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
				gz.write(b);
			}
			b = out.toByteArray();
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static String url(String path) {
		return GlobalParams.getGlobalParams().getPtUrl() + path;
	}

	/**
	 * The first and only row of an answer, as a list.
	 */
	private static List<Object> row(GsonEbRst rst) {
		return Arrays.asList(rst.getResult().getData().get(0));
	}

	@Test
	public void callsAUrlAndParsesTheJson() throws IOException {
		// echo shows that a GET sends the form as the query and a POST as the body, with the
		// percent-encoding kept as given.
		assertEquals(Arrays.asList("GET", "a=1&b=x"), row(HttpGsonUtils.getEbRst(url("/echo"), "a=1&b=x")));
		assertEquals(Arrays.asList("POST", "a=%E4%B8%AD"), row(HttpGsonUtils.postEbRst(url("/echo"), "a=%E4%B8%AD")));
		// A body that is not JSON gives null, while an unknown path gets a 404 from the server and
		// must raise an IOException.
		assertNull(HttpGsonUtils.getEbRst(url("/text")));
		try {
			HttpGsonUtils.getEbRst(url("/missing"));
			fail("a 404 answer");
		} catch (IOException expected) {
		}
	}

	@Test
	public void callsRelativeToThePlatformUrl() throws IOException {
		assertEquals(Arrays.asList("POST", "x=1"), row(HttpGsonPtUtils.postPtEbRst("/echo", "x=1")));
		assertEquals(Arrays.asList("GET", "y=2"), row(HttpGsonPtUtils.getPtEbRst("/echo", "y=2")));
	}

	@Test
	public void answersAServletResponse() throws IOException {
		MockHttpServletResponse failed = new MockHttpServletResponse();
		// The failed answer is written to the servlet response as UTF-8 JSON, equal to the object
		// that is returned.
		GsonEbRst rst = HttpGsonResponseUtils.post(url("/fail"), "z=3", failed);
		assertEquals(2, rst.getState());
		assertEquals("application/json;charset=UTF-8", failed.getContentType());
		assertEquals(rst.objectToJsonStr(), failed.getContentAsString());
		MockHttpServletResponse noAnswer = new MockHttpServletResponse();
		// A body that is not JSON returns null and writes an error answer with a non-zero state
		// and the message checked below.
		assertNull(HttpGsonResponseUtils.get(url("/text"), noAnswer));
		GsonEbRst error = GsonEbRst.jsonStrToObject(noAnswer.getContentAsString());
		assertNotEquals(0, error.getState());
		assertEquals("参数不为空", error.getMsg());
		MockHttpServletResponse rows = new MockHttpServletResponse();
		assertEquals(0, HttpGsonResponseUtils.get(url("/echo"), "a=1", rows).getState());
		// A successful answer writes nothing to the servlet response.
		assertEquals("", rows.getContentAsString());
	}

	/**
	 * Builds a login row whose password is encrypted, configures an HttpLogin with it, and
	 * registers it as bean "httpLogin" in a fresh Spring context together with SpringCtxUtils,
	 * which the auto-login helpers then use.
	 */
	private static void platformLogin(String password, String method) throws IOException {
		GsonHeadOneRow user = new GsonHeadOneRow();
		user.autoAddHeadData("userName", "u");
		user.autoAddHeadData("passWord", password);
		user.encryptHead(new String[] { "passWord" });
		HttpLogin login = new HttpLogin();
		login.setLoginUrl("/login");
		login.setMethod(method);
		login.setKey("login");
		login.setContext(user.objectToJsonStr());
		login.init();
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.getBeanFactory().registerSingleton("httpLogin", login);
		ctx.registerBean(SpringCtxUtils.class);
		ctx.refresh();
	}

	@Test
	public void logsInOnceAndCallsInThatSession() throws IOException {
		// A wrong password makes the call throw an IOException carrying the platform's message,
		// and it is not counted as a login.
		platformLogin("wrong", "POST");
		try {
			HttpAutoLoginPtUtils.getPtEbRst("/session");
			fail("a failed login");
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("wrong password"));
		}
		platformLogin("secret", "GET");
		assertEquals(0, HttpAutoLoginPtUtils.getPtEbRst("/session").getState());
		assertEquals(Arrays.asList("POST", "p=1"), row(HttpAutoLoginPtUtils.postPtEbRst("/session", "p=1")));
		// Two session calls and a single login: the cookie from that login is reused by the second
		// call.
		assertEquals(1, logins.get());
		MockHttpServletResponse response = new MockHttpServletResponse();
		GsonEbRst failed = HttpGsonPtResponseUtils.getPtEbRst("/fail", response);
		// The failed answer of /fail is copied into the servlet response.
		assertEquals(failed.objectToJsonStr(), response.getContentAsString());
	}
}
