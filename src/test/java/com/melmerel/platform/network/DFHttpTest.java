/*
 * Tests DFHttp against an echo server that is started fresh on a free port before each test and
 * stopped after it. The tests check GET query strings, POST form bodies with UTF-8
 * percent-encoding, failures for empty, null, unreachable and malformed URLs, and the static
 * helpers that turn a map into query parameters and back. Answer latches the asynchronous callback
 * so each test waits at most twenty seconds for a reply.
 */
package com.melmerel.platform.network;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DFHttpTest {
	HttpServer server;
	String url;

	/** Answers with the method, the query and the body it got. */
	@Before
	public void echoServer() throws Exception {
		// Port 0 lets the system choose a free port; the real port is read back after start to
		// build url.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = ex.getRequestBody();
				for (int c = in.read(); c != -1; c = in.read())
					body.write(c);
				// The echo is "method query body": a GET gives "GET b=x+y " with an empty body,
				// and a POST gives "POST null b=x+y" because getRawQuery returns null when there
				// is no query.
				byte[] answer = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body).getBytes("UTF-8");
				ex.sendResponseHeaders(200, answer.length);
				OutputStream out = ex.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/echo";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	static class Answer implements DFHttp.DFHttpResponsed {
		final CountDownLatch done = new CountDownLatch(1);
		String data, error;
		/**
		 * Either callback releases the latch, so await returns on success or failure alike.
		 */
		public void onSuccess(String d) { data = d; done.countDown(); }
		public void onFaild(String e) { error = e; done.countDown(); }
		/**
		 * The assertTrue turns a timeout into a test failure instead of a read of unset fields.
		 */
		Answer await() throws InterruptedException { assertTrue(done.await(20, TimeUnit.SECONDS)); return this; }
	}

	static HashMap<String, Object> args() {
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("b", "x y");
		return args;
	}

	@Test
	public void getSendsQueryAndPostSendsForm() throws Exception {
		Answer get = new Answer();
		DFHttp.getInstance().Get(url, args(), get);
		assertEquals("GET b=x+y ", get.await().data);
		Answer post = new Answer();
		DFHttp.getInstance().Post(url, args(), post);
		assertEquals("POST null b=x+y", post.await().data);
		HashMap<String, Object> korean = new HashMap<String, Object>();
		korean.put("k", "한");
		Answer koreanPost = new Answer();
		DFHttp.getInstance().Post(url, korean, koreanPost);
		// The one Korean character goes out as its three UTF-8 bytes, each percent-encoded.
		assertEquals("POST null k=%ED%95%9C", koreanPost.await().data);
	}

	@Test
	public void emptyUrlOrNoListenerFails() throws Exception {
		Answer empty = new Answer();
		DFHttp.getInstance().Get("", args(), empty);
		// No await: the empty-URL error must arrive before Get returns.
		assertEquals("Url is null or length zero!!", empty.error);
		Answer none = new Answer();
		DFHttp.getInstance().Post(null, args(), none);
		assertNotNull(none.error);

		// Binding port 0 and closing the socket again yields a port that is almost certainly
		// unused, so the connection is refused.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Answer refused = new Answer();
		DFHttp.getInstance().Get("http://localhost:" + port + "/", args(), refused);
		assertNull(refused.await().data);
		assertNotNull(refused.error);

		Answer space = new Answer();
		// A space in the URL makes the request fail asynchronously, so this case does await.
		DFHttp.getInstance().Get(url + " x", args(), space);
		assertNotNull(space.await().error);
	}

	@Test
	public void paramsConvertBothWays() {
		HashMap<String, Object> args = args();
		args.put("n", 3);
		String query = DFHttp.MapToURIParams(args);
		// HashMap order is unspecified, so both orders are accepted.
		assertTrue(query, query.equals("b=x+y&n=3") || query.equals("n=3&b=x+y"));
		// The key a appears twice; the later, decoded value is the one kept.
		HashMap<String, Object> map = DFHttp.URIParamsToMap("http://host/p?a=1&b=x+y&a=%ED%95%9C");
		assertEquals("한", map.get("a"));
		assertEquals("x y", map.get("b"));
		// A URL that cannot be parsed gives an empty map rather than an exception.
		assertTrue(DFHttp.URIParamsToMap("http://bad host/").isEmpty());
	}
}
