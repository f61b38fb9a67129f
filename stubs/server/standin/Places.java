/*
 * Stand-in for the directions service the map calls (/maps/api/directions/json?origin=lat,lng&destination=lat,lng)
 * and the place data behind the assistant API's map commands (places.tsv). The driving route is computed from the
 * request: from the origin along its meridian to the destination's latitude, then along that parallel to the
 * destination, sent as routes[0].overview_polyline.points in the encoded polyline format (the one field the app
 * reads); a request without two points gets INVALID_REQUEST and no route.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class Places {

	private static final List<String[]> DATA = new ArrayList<>();

	static {
		try {
			String data = new String(StandInServer.readAll(Places.class.getResourceAsStream("places.tsv")), StandardCharsets.UTF_8);
			for (String line : data.split("\n")) {
				if (!line.isBlank() && !line.startsWith("#")) DATA.add(line.split("\t"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void register(HttpServer server) {
		server.createContext("/maps/api/directions/json", Places::directions);
	}

	private static void directions(HttpExchange exchange) throws IOException {
		try {
			double[] from = point(StandInServer.form(exchange).get("origin"));
			double[] to = point(StandInServer.form(exchange).get("destination"));
			JSONObject answer = new JSONObject();
			if (from == null || to == null) {
				answer.put("status", "INVALID_REQUEST").put("routes", new JSONArray());
			} else {
				String points = encode(new double[][]{from, {to[0], from[1]}, to});
				answer.put("status", "OK").put("routes", new JSONArray().put(new JSONObject()
						.put("overview_polyline", new JSONObject().put("points", points))));
			}
			StandInServer.sendJson(exchange, answer);
		} catch (JSONException e) {
			StandInServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** "lat,lng" as two numbers, or null. */
	private static double[] point(String text) {
		String[] parts = text == null ? new String[0] : text.split(",");
		try {
			return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The encoded polyline format: per point, the change of latitude and longitude in 1e-5 degrees. */
	static String encode(double[][] points) {
		StringBuilder out = new StringBuilder();
		long lat = 0, lng = 0;
		for (double[] p : points) {
			long nextLat = Math.round(p[0] * 1e5), nextLng = Math.round(p[1] * 1e5);
			encode(nextLat - lat, out);
			encode(nextLng - lng, out);
			lat = nextLat;
			lng = nextLng;
		}
		return out.toString();
	}

	private static void encode(long value, StringBuilder out) {
		long v = value < 0 ? ~(value << 1) : value << 1;
		for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
		out.append((char) (v + 63));
	}

	/** What a map command's node carries from the data: showPlacesInMap gets "data", the places of the kind said (its first input). */
	static void add(JSONObject details) throws JSONException {
		JSONObject operation = details == null ? null : details.getJSONObject("action").optJSONObject("operation");
		if (operation == null) return;
		JSONArray inputs = operation.getJSONArray("inputs");
		if (operation.getString("method").equals("showPlacesInMap")) {
			String said = inputs.optString(0).toLowerCase(AssistantApi.TR);
			JSONArray data = new JSONArray();
			for (String[] place : DATA) {
				if (place[0].equals("semt") || said.isEmpty() || !said.startsWith(place[0])) continue;
				data.put(new JSONObject().put("name", place[1]).put("telephone", place[2]).put("latitude", Double.parseDouble(place[3]))
						.put("longitude", Double.parseDouble(place[4])).put("text", place[5]));
			}
			details.put("data", data);
		}
	}

	/** A district (semt) as "lat,lng" for showTraffic, or the name as said when it is not known. */
	static String semt(String name) {
		for (String[] place : DATA) {
			if (place[0].equals("semt") && place[1].toLowerCase(AssistantApi.TR).equals(name.toLowerCase(AssistantApi.TR))) return place[3] + "," + place[4];
		}
		return name;
	}
}
