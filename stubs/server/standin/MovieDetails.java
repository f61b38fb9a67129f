/*
 * Stand-in for the assistant server's movie details (POST /threatre/getMovie, form movieId, lat, lng): answers
 * {"results": {...}} for the asked movie from movies.tsv (name, genre, director, rating, description and its
 * sessions per theatre); an unknown movie id gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class MovieDetails {

	static void register(HttpServer server) {
		server.createContext("/threatre/getMovie", MovieDetails::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = StandInServer.form(exchange);
			JSONObject movie = movie(form.getOrDefault("movieId", ""));
			if (movie == null) {
				StandInServer.send(exchange, 404, "text/plain", new byte[0]);
			} else {
				StandInServer.sendJson(exchange, new JSONObject().put("results", movie));
			}
		} catch (Exception e) {
			StandInServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The movie of that id from the data file with its sessions, or null. */
	static JSONObject movie(String id) throws Exception {
		String data = new String(StandInServer.readAll(MovieDetails.class.getResourceAsStream("movies.tsv")), StandardCharsets.UTF_8);
		for (String line : data.split("\n")) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 7 || !f[0].equals(id.trim())) continue;
			JSONArray sessions = new JSONArray();
			for (String session : f[6].split(";")) {
				String[] s = session.split("=", 2);
				sessions.put(new JSONObject().put("theatre", s[0]).put("times", s.length > 1 ? s[1] : ""));
			}
			return new JSONObject().put("id", Long.parseLong(f[0])).put("orgName", f[1]).put("type", f[2])
					.put("director", f[3]).put("rating", f[4]).put("description", f[5]).put("sessions", sessions);
		}
		return null;
	}
}
