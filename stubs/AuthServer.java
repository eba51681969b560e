package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the professional sign-in service (password_auth_url and INTRAMED_URL in
 * res/values/auth.xml), which can't be had here. Not the real service.
 *
 * Run: java stubs/AuthServer.java [port, default 1081] [credentials, default stubs/auth-credentials.txt]
 *
 * The credentials file is a properties file, read again on every request:
 *   key=SECRET        the client key the app must send (R.string.password_secret_key)
 *   user.NAME=PASS    a known user and the password
 *
 * GET /validate?user=U&password=P&key=K answers one line, as AuthManager reads it:
 *   2  the key is not the one in the file (the client itself fails validation)
 *   1  the key is right and U/P is a known user with that password
 *   0  the key is right but U is unknown or P is wrong
 *
 * GET /intramed/login shows a sign-in form; when it is sent with a known user and password it
 * redirects to /intramed/login?login=OK (the parameter IntramedLoginActivity waits for).
 */
public class AuthServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1081;
		String credentials = args.length > 1 ? args[1] : "stubs/auth-credentials.txt";
		start(port, credentials);
		System.out.println("AuthServer on port " + port + ", credentials " + credentials);
	}

	/** Starts the server on 127.0.0.1:port; stop it with stop(0). */
	public static HttpServer start(int port, String credentials) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/validate", exchange -> {
			Map<String, String> q = query(exchange.getRequestURI());
			Properties p = load(credentials);
			String code;
			if (!p.getProperty("key", "").equals(q.get("key")))
				code = "2";
			else
				code = knownUser(p, q) ? "1" : "0";
			reply(exchange, 200, code + "\n", "text/plain");
		});
		server.createContext("/intramed/login", exchange -> {
			Map<String, String> q = query(exchange.getRequestURI());
			if (knownUser(load(credentials), q)) {
				exchange.getResponseHeaders().set("Location", "/intramed/login?login=OK");
				reply(exchange, 302, "", "text/plain");
				return;
			}
			String error = q.containsKey("user") ? "<p>Usuario o contraseña incorrectos</p>" : "";
			reply(exchange, 200, "<html><body>" + error + "<form method=\"get\">"
					+ "Usuario <input name=\"user\"> Contraseña <input name=\"password\" type=\"password\">"
					+ " <input type=\"submit\" value=\"Ingresar\"></form></body></html>", "text/html; charset=utf-8");
		});
		server.start();
		return server;
	}

	private static boolean knownUser(Properties p, Map<String, String> q) {
		String password = p.getProperty("user." + q.get("user"));
		return password != null && password.equals(q.get("password"));
	}

	private static Properties load(String credentials) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(credentials)) {
			p.load(in);
		}
		return p;
	}

	private static Map<String, String> query(URI uri) {
		Map<String, String> q = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static void reply(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
