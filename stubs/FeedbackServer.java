/*
 * Stand-in for the feedback server (http://feedback-server.example:1080/), which can't be had.
 * It takes the feedback library's upload: a multipart/form-data POST with a part "report" (the
 * report's zip) and a part "token" (the app's BlitFeedbackToken). With both parts there it stores
 * the zip under its own folder and answers 200; otherwise it answers 400.
 *
 * Start: java stubs/FeedbackServer.java [port] [dir]   (defaults 1080 and feedback-reports)
 * Tests start it in-process through start(port, dir) and stop it with stop(0).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackServer {
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 1080;
		File dir = new File(args.length > 1 ? args[1] : "feedback-reports");
		start(port, dir);
		System.out.println("Feedback server on port " + port + ", reports in " + dir.getAbsolutePath());
	}

	/** Listens on this machine's loopback interface; each accepted zip becomes dir/report-N.zip. */
	public static HttpServer start(int port, final File dir) throws IOException {
		dir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				answer(exchange, receive(exchange, dir));
			} catch (IOException e) {
				answer(exchange, 500);
			}
		});
		server.start();
		return server;
	}

	private static int receive(HttpExchange exchange, File dir) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (!"POST".equals(exchange.getRequestMethod()) || type == null
				|| !type.toLowerCase().startsWith("multipart/form-data"))
			return 400;
		Matcher boundary = BOUNDARY.matcher(type);
		if (!boundary.find())
			return 400;

		// one char per byte, so the zip's bytes come back unchanged
		Map<String, String> parts = new HashMap<String, String>();
		Map<String, String> filenames = new HashMap<String, String>();
		String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "\r\n--" + boundary.group(1);
		int at = text.indexOf(delimiter);
		while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
			int start = text.indexOf("\r\n", at + delimiter.length());
			int next = text.indexOf(delimiter, at + delimiter.length());
			int headersEnd = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
			if (next < 0 || headersEnd < 0 || headersEnd > next)
				return 400;
			String headers = text.substring(start + 2, headersEnd);
			Matcher name = NAME.matcher(headers);
			if (name.find()) {
				parts.put(name.group(1), text.substring(headersEnd + 4, next));
				Matcher filename = FILENAME.matcher(headers);
				if (filename.find())
					filenames.put(name.group(1), filename.group(1));
			}
			at = next;
		}

		String report = parts.get("report");
		String token = parts.get("token");
		if (report == null || report.isEmpty() || !filenames.containsKey("report")
				|| token == null || token.trim().isEmpty())
			return 400;
		File zip = File.createTempFile("report-", ".zip", dir);
		Files.write(zip.toPath(), report.getBytes(StandardCharsets.ISO_8859_1));
		System.out.println("Stored " + zip.getName() + " (" + zip.length() + " bytes, token " + token.trim() + ")");
		return 200;
	}

	private static void answer(HttpExchange exchange, int code) throws IOException {
		byte[] text = (code + "\n").getBytes(StandardCharsets.US_ASCII);
		exchange.sendResponseHeaders(code, text.length);
		OutputStream out = exchange.getResponseBody();
		out.write(text);
		out.close();
	}
}
