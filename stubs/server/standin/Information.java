/*
 * Stand-in for the information the assistant API lists and for the services beside it. It fills the data
 * and categories of the list answers from small data files: news of the category said (news.tsv), the market
 * rates (rates.tsv) and the movies of the genre said (movies.tsv). It serves the daily forecast of the city
 * asked (weather.tsv, under the weather service's path /data/2.5/forecast/daily) and the icons of the
 * suggested apps (/icon/<package>.png, a plain square in a colour of its own).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class Information {

	static void register(HttpServer server) {
		server.createContext("/data/2.5/forecast/daily", Information::weather);
		server.createContext("/icon/", Information::icon);
	}

	/** Puts the list of a news, rates or movies answer into its node as data and categories. */
	static void lists(JSONObject details, String text) throws JSONException {
		if (details == null || !details.has("action") || !details.getJSONObject("action").has("operation")) return;
		String lower = text.toLowerCase(AssistantApi.TR);
		JSONArray data = new JSONArray();
		switch (details.getString("category")) {
			case "showNews": {
				List<String[]> news = read("news.tsv");
				String category = named(lower, news, 0);
				for (String[] item : news) {
					if (item[0].equals(category))
						data.put(new JSONObject().put("title", item[1]).put("text", item[2]).put("url", item[3]));
				}
				details.put("categories", categories(news, 0, category, null));
				break;
			}
			case "ShowAllCurrency":
				for (String[] rate : read("rates.tsv")) {
					data.put(new JSONObject().put("sembol", rate[0]).put("alis", Double.parseDouble(rate[1]))
							.put("satis", Double.parseDouble(rate[2])).put("yuzde", Double.parseDouble(rate[3])));
				}
				break;
			case "displayMovies": {
				List<String[]> movies = read("movies.tsv");
				String genre = genre(lower);
				for (String[] movie : movies) {
					if (genre == null || movie[2].toLowerCase(AssistantApi.TR).equals(genre))
						data.put(new JSONObject().put("id", Long.parseLong(movie[0])).put("orgName", movie[1]).put("type", movie[2])
								.put("director", movie[3]).put("rating", movie[4]));
				}
				// "vizyon" first: all the movies showing; the strip sends a tapped genre back as the user's words.
				details.put("categories", categories(movies, 2, genre == null ? "vizyon" : genre, "vizyon"));
				break;
			}
			default:
				return;
		}
		details.put("data", data);
	}

	/** The movie genre the text names, lower-cased, or null. */
	static String genre(String lower) {
		return named(lower, read("movies.tsv"), 2);
	}

	/** The city of the weather data that the text names (as the data writes it), or null. */
	static String city(String lower) {
		for (String[] line : read("weather.tsv")) {
			if (lower.contains(line[0].toLowerCase(AssistantApi.TR))) return line[0];
		}
		return null;
	}

	/** The value of column i (lower-cased) that occurs in the text; for news the first category when none does. */
	private static String named(String lower, List<String[]> lines, int i) {
		for (String[] line : lines) {
			if (lower.contains(line[i].toLowerCase(AssistantApi.TR))) return line[i].toLowerCase(AssistantApi.TR);
		}
		return i == 0 && !lines.isEmpty() ? lines.get(0)[0] : null;
	}

	/** The distinct values of column i as the app's category strip reads them, the chosen one selected. */
	private static JSONArray categories(List<String[]> lines, int i, String chosen, String first) throws JSONException {
		Set<String> names = new LinkedHashSet<>();
		if (first != null) names.add(first);
		for (String[] line : lines) names.add(line[i].toLowerCase(AssistantApi.TR));
		JSONArray categories = new JSONArray();
		for (String name : names) {
			JSONObject category = new JSONObject().put("text", name);
			if (name.equals(chosen)) category.put("selected", true);
			categories.put(category);
		}
		return categories;
	}

	/** The daily forecast of the city asked (q), cnt days of the city's icon codes; an unknown city gets 404. */
	private static void weather(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> query = StandInServer.form(exchange);
			String city = query.getOrDefault("q", "").trim().toLowerCase(AssistantApi.TR);
			int days = Integer.parseInt(query.getOrDefault("cnt", "7"));
			for (String[] line : read("weather.tsv")) {
				if (!line[0].toLowerCase(AssistantApi.TR).equals(city)) continue;
				String[] icons = line[1].split(",");
				JSONArray list = new JSONArray();
				for (int day = 0; day < days; day++)
					list.put(new JSONObject().put("weather", new JSONArray().put(new JSONObject().put("icon", icons[day % icons.length]))));
				StandInServer.sendJson(exchange, new JSONObject().put("cod", "200").put("city", new JSONObject().put("name", line[0]))
						.put("cnt", days).put("list", list));
				return;
			}
			StandInServer.send(exchange, 404, "application/json; charset=UTF-8",
					new JSONObject().put("cod", "404").put("message", "city not found").toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | RuntimeException e) {
			StandInServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The icon of a suggested app (commands.tsv suggest lines): a square in a colour taken from its package name. */
	private static void icon(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().replaceFirst("^/icon/", "").replaceFirst("\\.png$", "");
		for (String[] app : AssistantApi.data("suggest")) {
			if (!app[3].equals(name)) continue;
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int colour = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
			for (int x = 0; x < 48; x++)
				for (int y = 0; y < 48; y++) image.setRGB(x, y, colour);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			StandInServer.send(exchange, 200, "image/png", png.toByteArray());
			return;
		}
		StandInServer.send(exchange, 404, "text/plain", new byte[0]);
	}

	private static List<String[]> read(String name) {
		List<String[]> lines = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(Information.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (!line.isBlank() && !line.startsWith("#")) lines.add(line.split("\t"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return lines;
	}
}
