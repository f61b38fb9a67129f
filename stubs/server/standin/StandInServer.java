/*
 * Stand-in server: one small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that stands in for
 * every server the app calls, under the paths the app uses. Starting it sets the system property
 * mobilasistan.server to its address, which points the app's server addresses at it (ServerConfig.url).
 * Run alone: java -cp <test class path> standin.StandInServer [port]   (0 or none: a free port)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

	private static StandInServer shared;
	private final HttpServer server;

	private StandInServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on the port (0: a free one) and points mobilasistan.server at it. */
	public static StandInServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		// One line a service: each registers its own paths.
		AssistantApi.register(server);
		SpeechStream.register(server);
		AuthApi.register(server);
		MdsService.register(server);
		UpdateConfig.register(server);
		MovieDetails.register(server);
		Places.register(server);
		WebService.register(server);
		server.start();
		StandInServer standIn = new StandInServer(server);
		System.setProperty("mobilasistan.server", standIn.url());
		return standIn;
	}

	/**
	 * One server for the whole run, for tests: addresses the app reads once (ServerConfig's fields) keep
	 * pointing at a live server.
	 */
	public static synchronized StandInServer shared() throws IOException {
		if (shared == null) shared = start(0);
		return shared;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		((ExecutorService) server.getExecutor()).shutdown();
		if (url().equals(System.getProperty("mobilasistan.server"))) System.clearProperty("mobilasistan.server");
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server at " + server.url());
	}

	/** The texts the app has asked the speech stream to say, in order, as it sent them. */
	public static List<String> said() {
		return SpeechStream.SAID;
	}

	/** The address of the running stand-in server, as the app sees it. */
	static String address() {
		return System.getProperty("mobilasistan.server");
	}

	/** The query and, for a form post, the body's fields (UTF-8). */
	static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), fields);
		parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
		return fields;
	}

	private static void parse(String encoded, Map<String, String> fields) {
		if (encoded == null || encoded.isEmpty()) return;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void sendJson(HttpExchange exchange, Object json) throws IOException {
		send(exchange, 200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}
}
