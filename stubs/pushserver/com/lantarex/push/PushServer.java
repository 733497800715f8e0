// Stand-in for the game's push registration server and Google's push send endpoint (neither is rebuilt).
// Serves https on this machine, port 443, for push.example (/pushReg/pushReg.php, /pushReg/pushRegGCM.php)
// and android.googleapis.com (/gcm/send); the tests map both names to 127.0.0.1 and trust its certificate.
package com.lantarex.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushServer {
	/** Registration ids a registration was accepted for. */
	public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
	/** Every form posted, with its path under "path" and its Authorization header under "auth". */
	public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private HttpsServer mServer;
	private int mSent = 0;

	/** Starts on 127.0.0.1:443 with the key in a PKCS12 key store. */
	public void start(String keyStore, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keyStore);
		ks.load(in, password.toCharArray());
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpHandler register = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> form = read(ex);
				boolean complete = true;
				for (String name : new String[] { "game_id", "reg_id", "mdn", "tel_co" })
					complete &= form.get(name) != null && form.get(name).length() > 0;
				if (complete)
					registered.add(form.get("reg_id"));
				answer(ex, complete ? "1" : "-1");
			}
		};
		mServer.createContext("/pushReg/pushReg.php", register);
		mServer.createContext("/pushReg/pushRegGCM.php", register);
		mServer.createContext("/gcm/send", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Map<String, String> form = read(ex);
				answer(ex, registered.contains(form.get("registration_id")) ? "id=" + (++mSent) : "Error=NotRegistered");
			}
		});
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	private Map<String, String> read(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n = in.read(buf); n != -1; n = in.read(buf))
			body.write(buf, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		form.put("path", ex.getRequestURI().getPath());
		form.put("auth", ex.getRequestHeaders().getFirst("Authorization"));
		received.add(form);
		return form;
	}

	private static void answer(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Runs it by hand: PushServer <key store> <password>. */
	public static void main(String[] args) throws Exception {
		new PushServer().start(args[0], args[1]);
	}
}
