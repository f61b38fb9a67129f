/*
 * Stand-in for the assistant API (/api/getCategory, /api/getDetail). It reads the user's
 * Turkish text, finds the command in commands.tsv and builds the operation node of the app's protocol from
 * the words said: contacts as [Name], numbers, days and times, dictated text. A value not said becomes a
 * {slot} with its question, which the app asks and sends back to /api/getDetail. The weather with no city said
 * is the city of the caller's line (x-msisdn, AuthApi's data). Text with no command gets an answer without
 * details; a request with no text (the app's start) gets the getBeginning array.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AssistantApi {

	static final Locale TR = new Locale("tr", "TR");
	private static final List<String[]> DATA = read("commands.tsv");
	/** Day words as said (cumartesi before cuma, pazartesi before pazar) and as the app's day parser takes them. */
	private static final String[][] DAYS = {{"pazartesi", "Pazartesi"}, {"salı", "Salı"}, {"sali", "Salı"}, {"çarşamba", "Çarşamba"},
			{"carsamba", "Çarşamba"}, {"perşembe", "Perşembe"}, {"persembe", "Perşembe"}, {"cumartesi", "Cumartesi"}, {"cuma", "Cuma"},
			{"pazar", "Pazar"}};
	/** Words of the command itself, around what is dictated. */
	private static final List<String> VERBS = Arrays.asList("mesaj", "mesajı", "sms", "gönder", "at", "yolla", "yaz", "paylaş",
			"de", "ki", "tweet", "tivit", "durum", "güncelle", "olarak", "ekle", "kaydet", "hatırlat", "takvime", "etkinlik", "bana");
	/** Words that are no name, subject or place. */
	private static final List<String> FILLER = new ArrayList<>(VERBS);
	static {
		FILLER.addAll(Arrays.asList("bir", "için", "saat", "sabah", "akşam", "öğlen", "öğleden", "sonra", "gece", "bugün", "yarın",
				"öbür", "ertesi", "gün", "haftaya", "gelecek", "önümüzdeki", "hafta", "en", "yakın", "nerede", "var", "göster",
				"bul", "olan", "buçukta", "buçuk", "trafik", "trafiği", "durumu"));
	}
	/** Slots whose answer to a question may be any words: the whole answer is taken. */
	private static final List<String> FREE = Arrays.asList("kisi", "body", "konu", "nereden", "nereye");

	static void register(HttpServer server) {
		server.createContext("/api/getCategory", AssistantApi::category);
		server.createContext("/api/getDetail", AssistantApi::detail);
	}

	private static void category(HttpExchange exchange) throws IOException {
		String text = StandInServer.form(exchange).getOrDefault("text", "").trim();
		try {
			if (text.isEmpty()) {
				// The start: no orders are kept here, so both of the app's start lists are empty.
				StandInServer.sendJson(exchange, reply("getBeginning", new JSONArray().put(new JSONArray()).put(new JSONArray())));
				return;
			}
			String caller = exchange.getRequestHeaders().getFirst("x-msisdn");
			JSONObject details = understand(text, caller);
			// Addresses are the caller's: without a number the caller is asked to sign in first, as /ws does.
			if (details != null && details.getString("category").equals("openAddress") && caller == null)
				details.put("action", new JSONObject().put("alert", new JSONObject().put("text", "Hattını tanıyamadım. Adreslerini açabilmem için önce giriş yapar mısın?")));
			MdsService.orderForm(details, caller, text);
			Information.lists(details, text);
			Places.add(details);
			JSONObject result = details == null ? new JSONObject().put("text", "Anlayamadım") : new JSONObject().put("details", details);
			StandInServer.sendJson(exchange, reply("getCategory", result));
		} catch (JSONException | RuntimeException e) {
			StandInServer.send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The answer to a question: the slot's value in the user's words, or the choices said for an array. */
	private static void detail(HttpExchange exchange) throws IOException {
		Map<String, String> form = StandInServer.form(exchange);
		try {
			JSONObject param = new JSONObject(form.get("param"));
			String name = param.getString("name"), type = param.optString("type", "text");
			Command said = new Command("", form.getOrDefault("text", "").trim(), "", exchange.getRequestHeaders().getFirst("x-msisdn"));
			JSONArray values = new JSONArray();
			if (type.equals("array")) {
				JSONArray offered = param.optJSONArray("values");
				for (int i = 0; offered != null && i < offered.length(); i++) {
					JSONObject value = new JSONObject(offered.getJSONObject(i).toString());
					if (said.lower.contains(value.optString("text").toLowerCase(TR))) value.put("selected", true);
					values.put(value);
				}
			} else {
				Map<String, String> value = said.slot(name);
				String text = value != null ? value.get("") : FREE.contains(name) ? said.words(said.text) : "";
				if (!name.equals("body") && !name.equals("konu")) text = Command.capital(text);
				// An answer settles what the same words settle in a first sentence: a time its day, a district its place.
				JSONObject answer = new JSONObject().put("text", text);
				if (name.equals("saat") && value != null) answer.put("gun", said.slot("gun").get(""));
				if (name.startsWith("nere")) answer.put("konum", Places.semt(text));
				if (!text.isEmpty()) values.put(answer);
			}
			StandInServer.sendJson(exchange, reply("getDetail", new JSONObject().put("name", name).put("type", type).put("values", values)));
		} catch (JSONException | RuntimeException e) {
			StandInServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JSONObject reply(String where, Object result) throws JSONException {
		return new JSONObject().put("coming", new JSONObject().put("where", where)).put("result", result);
	}

	/** The node of the first command line whose trigger occurs in the text, or null; a menu item's name orders it. */
	static JSONObject understand(String text, String caller) throws JSONException {
		String lower = text.toLowerCase(TR);
		for (String[] line : DATA) {
			if (line.length != 5) continue;
			String triggers = line[1];
			if (line[4].contains("$urun")) for (String[] item : data("menu")) triggers += "," + item[1].toLowerCase(TR);
			for (String trigger : triggers.split(",")) {
				if (Pattern.compile("(^|[^\\p{L}\\p{N}])" + Pattern.quote(trigger)).matcher(lower).find()) {
					return new Command(line[0], text, trigger, caller).node(line);
				}
			}
		}
		// A movie genre said alone (the movie list's category strip sends it) asks for the movies of that genre.
		if (Information.genre(lower) != null) {
			for (String[] line : DATA) if (line[0].equals("displayMovies")) return new Command(line[0], text, "", caller).node(line);
		}
		return null;
	}

	private static List<String[]> read(String name) {
		List<String[]> lines = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(AssistantApi.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				if (!line.isBlank() && !line.startsWith("#")) lines.add(line.split("\t"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return lines;
	}

	static List<String[]> data(String kind) {
		List<String[]> lines = new ArrayList<>();
		for (String[] line : DATA) if (line[0].equals(kind)) lines.add(line);
		return lines;
	}

	/** One user text being understood as the command of one key. */
	static class Command {
		final String key, text, lower, trigger;
		/** The caller's line (x-msisdn), or null. */
		final String caller;
		final String[] words;
		final JSONObject params = new JSONObject();
		final Map<String, Map<String, String>> slots = new HashMap<>();
		String listed;

		Command(String key, String text, String trigger, String caller) {
			this.key = key;
			this.text = text;
			this.lower = text.toLowerCase(TR);
			this.trigger = trigger;
			this.caller = caller;
			this.words = text.isEmpty() ? new String[0] : text.split("\\s+");
		}

		JSONObject node(String[] line) throws JSONException {
			String alert = tidy(fill(line[3]));
			JSONArray inputs = new JSONArray();
			if (!line[4].equals("-")) for (String item : line[4].split("\\|")) inputs.put(item.equals("-") ? "" : fill(item));
			if (line[4].contains("$urun") && slot("urun") != null) order(slot("urun").get(""));
			if (line[4].contains("[$kisi]")) params.put("contacts", new JSONObject().put("question", fill(question("contacts")[2])));
			JSONObject action = new JSONObject().put("alert", new JSONObject().put("text", listed != null ? listed : alert));
			if (listed == null) {
				if (!line[2].equals("-")) action.getJSONObject("alert").put("type", line[2]);
				action.put("operation", new JSONObject().put("method", key).put("inputs", inputs));
			}
			return new JSONObject().put("category", key).put("action", action).put("params", params);
		}

		/** The choices of the food order for one menu item, as the order view reads them from params. */
		private void order(String item) throws JSONException {
			for (String[] menu : data("menu")) {
				if (!menu[1].equals(item)) continue;
				for (String[] option : data("option")) {
					if (!Arrays.asList(menu[3].split(",")).contains(option[1])) continue;
					JSONArray values = new JSONArray();
					for (String text : option[6].split(",")) values.put(new JSONObject().put("text", text));
					params.put(option[2], new JSONObject().put("label", option[3]).put("order", Integer.parseInt(option[4]))
							.put("maxlimit", Integer.parseInt(option[5])).put("values", values));
				}
			}
		}

		/** Puts the slots said into $slot and $slot.option; a slot not said becomes {slot} and is asked. */
		String fill(String template) throws JSONException {
			Matcher m = Pattern.compile("\\$([a-z]+)(?:\\.([a-z]+))?").matcher(template);
			StringBuilder out = new StringBuilder();
			while (m.find()) {
				String name = m.group(1).equals("ad") ? "kisi" : m.group(1), option = m.group(2);
				Map<String, String> value = slot(name);
				String text = value != null ? value.getOrDefault(option == null ? "" : option, "") : missing(name, option);
				m.appendReplacement(out, Matcher.quoteReplacement(text));
			}
			m.appendTail(out);
			// A number where a contact's name goes is called or written to as it is.
			return out.toString().replaceAll("\\[(\\+?\\d+)\\]", "$1");
		}

		private String missing(String name, String option) throws JSONException {
			String[] q = question(name);
			if (q == null) return "";
			List<Map<String, String>> choices = choices(name);
			if (q[1].equals("list")) {
				List<String> names = new ArrayList<>();
				for (Map<String, String> choice : choices) names.add(choice.get(""));
				listed = q[2] + " " + String.join(", ", names) + ".";
				return "";
			}
			JSONArray values = new JSONArray();
			for (Map<String, String> choice : choices) {
				JSONObject value = new JSONObject().put("text", choice.get(""));
				for (Map.Entry<String, String> e : choice.entrySet()) if (!e.getKey().isEmpty()) value.put(e.getKey(), e.getValue());
				values.put(value);
			}
			if (values.length() == 0) values.put(new JSONObject().put("text", ""));
			params.put(name, new JSONObject().put("question", q[2]).put("type", q[1]).put("values", values));
			return "{" + name + (option == null ? "" : "." + option) + "}";
		}

		private String[] question(String name) {
			String[] general = null;
			for (String[] line : DATA) {
				if (line[0].equals("?" + key + "." + name)) return line;
				if (line[0].equals("?" + name)) general = line;
			}
			return general;
		}

		/** What the user said for one slot, as text ("") and options, or null when not said. */
		Map<String, String> slot(String name) {
			if (!slots.containsKey(name)) slots.put(name, find(name));
			return slots.get(name);
		}

		private Map<String, String> find(String name) {
			Calendar now = Calendar.getInstance(TR);
			switch (name) {
				case "kisi": {
					Matcher number = Pattern.compile("\\+?\\d[\\d ]{5,}\\d").matcher(text);
					if (number.find()) return value(number.group().replace(" ", ""));
					for (int i = 0; i < words.length; i++) {
						String stem = stem(words[i]);
						if (stem == null || !stem.matches("\\p{L}+") || isDay(stem) || stem.matches("(?i)facebook|twitter")) continue;
						int first = i;
						while (first > 0 && namePart(words[first - 1])) first--;
						String before = String.join(" ", Arrays.copyOfRange(words, first, i));
						return value((before + " " + stem).trim());
					}
					return null;
				}
				case "body": {
					int diye = (" " + lower + " ").indexOf(" diye ");
					int colon = text.indexOf(':');
					int after = trigger.isEmpty() ? -1 : lower.indexOf(trigger);
					String part = diye >= 0 ? text.substring(0, diye) : colon >= 0 ? text.substring(colon + 1)
							: after >= 0 ? text.substring(after + trigger.length()) : text;
					List<String> kept = new ArrayList<>(Arrays.asList(part.trim().split("\\s+")));
					// The recipient's name said before its suffixed word ("Ali Demir'e") goes with it.
					int recipient = 0;
					while (recipient < kept.size() - 1 && stem(kept.get(recipient)) == null && namePart(kept.get(recipient))) recipient++;
					if (recipient > 0 && stem(kept.get(recipient)) != null) kept.subList(0, recipient).clear();
					while (!kept.isEmpty() && (stem(kept.get(0)) != null || VERBS.contains(kept.get(0).toLowerCase(TR)))) kept.remove(0);
					while (!kept.isEmpty() && VERBS.contains(kept.get(kept.size() - 1).toLowerCase(TR))) kept.remove(kept.size() - 1);
					String body = words(String.join(" ", kept));
					return body.isEmpty() ? null : value(body);
				}
				case "medya":
					return value(lower.matches(".*(twitter|tweet|tivit).*") ? "twitter" : "facebook");
				case "saat": {
					Matcher hm = Pattern.compile("\\b(\\d{1,2})[:.](\\d{2})\\b").matcher(lower);
					Matcher h = Pattern.compile("(?:saat\\s*(\\d{1,2})\\b|\\b(\\d{1,2})\\s*['’])").matcher(lower);
					// "sabah 7", "akşam 9", "7 buçukta": the hour after a time of day or before buçuk.
					Matcher said = Pattern.compile("(?:sabah|akşam|gece|öğlen)\\s*(\\d{1,2})\\b|\\b(\\d{1,2})\\s*buçuk").matcher(lower);
					int hour, minute = 0;
					if (hm.find()) {
						hour = Integer.parseInt(hm.group(1));
						minute = Integer.parseInt(hm.group(2));
					} else if (h.find()) {
						hour = Integer.parseInt(h.group(1) != null ? h.group(1) : h.group(2));
						if (lower.contains("buçuk")) minute = 30;
					} else if (said.find()) {
						hour = Integer.parseInt(said.group(1) != null ? said.group(1) : said.group(2));
						if (lower.contains("buçuk")) minute = 30;
					} else if (key.isEmpty() && lower.matches("\\D*\\d{1,2}\\D*")) {
						hour = Integer.parseInt(lower.replaceAll("\\D", ""));
					} else {
						return null;
					}
					if (hour < 12 && lower.matches(".*(akşam|gece|öğleden sonra).*")) hour += 12;
					return hour > 23 || minute > 59 ? null : value(String.format(Locale.ROOT, "%02d:%02d", hour, minute));
				}
				case "gun": {
					if (lower.matches(".*(öbür gün|ertesi gün|yarından sonra).*")) now.add(Calendar.DATE, 2);
					else if (lower.contains("yarın")) now.add(Calendar.DATE, 1);
					else if (day() != null) return value(day());
					// No time said: the day follows the time the user will be asked ({saat.gun}).
					else if (!lower.contains("bugün") && slot("saat") == null && !key.isEmpty()) return value("{saat.gun}");
					else if (!lower.contains("bugün") && slot("saat") != null && slot("saat").get("").compareTo(new SimpleDateFormat("HH:mm", TR).format(now.getTime())) <= 0)
						now.add(Calendar.DATE, 1);
					return value(new SimpleDateFormat("EEEE", TR).format(now.getTime()));
				}
				case "hafta":
					return value(lower.matches(".*(haftaya|gelecek hafta|önümüzdeki hafta).*") ? "haftaya" : "bu");
				case "konu": {
					int diye = (" " + lower + " ").indexOf(" diye ");
					List<String> kept = new ArrayList<>();
					for (String word : (diye >= 0 ? text.substring(0, diye) : text).split("\\s+")) {
						String w = word.toLowerCase(TR);
						if (!FILLER.contains(w) && !isDay(w) && !w.matches(".*\\d.*") && !w.startsWith("takvim")) kept.add(word);
					}
					String topic = words(String.join(" ", kept));
					return topic.isEmpty() ? null : value(topic);
				}
				case "nereden":
				case "nereye": {
					// "X ile Y arası": from X to Y.
					Matcher between = Pattern.compile("(\\S+) ile (\\S+) arası").matcher(text);
					if (between.find()) return district(capital(between.group(name.equals("nereden") ? 1 : 2)));
					for (int i = 0; i < words.length; i++) {
						String w = words[i].toLowerCase(TR), stem = stem(words[i]);
						boolean from = w.matches("\\p{L}+['’]?[dt][ae]n");
						if (name.equals("nereden") && from) return district(capital(words[i].replaceAll("['’]?[dtDT][aeAE][nN]$", "")));
						if (name.equals("nereye") && stem != null && w.matches(".*['’]y?[ae]")) return district(capital(stem));
						if (name.equals("nereye") && from && i + 1 < words.length && !FILLER.contains(words[i + 1].toLowerCase(TR)))
							return district(capital(words[i + 1].replaceAll("['’]?[yY]?[aeAE]$", "")));
					}
					return null;
				}
				case "sehir": {
					for (String word : words) {
						String stem = stem(word);
						if (stem != null && stem.matches("\\p{L}+") && !isDay(stem)) return value(capital(stem));
					}
					// No city said: the city of the caller's line, where the caller is known.
					String city = Information.city(lower) != null ? Information.city(lower) : AuthApi.city(caller);
					return city == null ? null : value(city);
				}
				case "yer":
					for (String word : words) {
						String w = word.toLowerCase(TR);
						if (!FILLER.contains(w) && !w.startsWith("yakın")) return value(w);
					}
					return null;
				case "uygulama":
				case "urun":
				case "oneri":
					for (Map<String, String> choice : choices(name)) {
						if (lower.contains(choice.get("").toLowerCase(TR)) || lower.contains(choice.getOrDefault("ad", "\u0000").toLowerCase(TR))) return choice;
					}
					if (name.equals("oneri")) return choices(name).get(new Random().nextInt(choices(name).size()));
					return null;
				case "simdi":
					return value(new SimpleDateFormat("HH:mm", TR).format(now.getTime()));
				case "tarih":
					return value(new SimpleDateFormat("d MMMM yyyy EEEE", TR).format(now.getTime()));
				case "servis":
					return value(StandInServer.address() + "/ws");
				case "istek":
					// The web service takes the request in a header: an ASCII id ("kalan kullanım": "kalan-kullanim").
					return value(Normalizer.normalize(trigger, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('ı', 'i').replace(' ', '-'));
				default:
					return null;
			}
		}

		/** The choices of a slot from the data lines: apps, menu items, suggested apps. */
		private List<Map<String, String>> choices(String name) {
			List<Map<String, String>> choices = new ArrayList<>();
			if (name.equals("uygulama")) {
				for (String[] app : data("app")) {
					for (String word : app[1].split(",")) {
						Map<String, String> choice = value(capital(word));
						choice.put("paket", app[2]);
						choices.add(choice);
					}
				}
			} else if (name.equals("urun")) {
				for (String[] item : data("menu")) {
					Map<String, String> choice = value(item[1]);
					choice.put("fiyat", item[2]);
					choice.put("resim", "");
					choices.add(choice);
				}
			} else if (name.equals("oneri")) {
				for (String[] app : data("suggest")) {
					Map<String, String> choice = value(app[1]);
					choice.put("ad", app[1]);
					choice.put("aciklama", app[2]);
					choice.put("resim", StandInServer.address() + "/icon/" + app[3] + ".png");
					choice.put("adres", "market://details?id=" + app[3]);
					choices.add(choice);
				}
			}
			return choices;
		}

		private String day() {
			for (String word : words) {
				for (String[] day : DAYS) if (word.toLowerCase(TR).startsWith(day[0])) return day[1];
			}
			return null;
		}

		private static boolean isDay(String word) {
			for (String[] day : DAYS) if (word.toLowerCase(TR).startsWith(day[0])) return true;
			return false;
		}

		/** A capitalised word that may belong to a name said before its suffixed word ("Ali" of "Ali Demir'e"). */
		private static boolean namePart(String word) {
			return word.matches("\\p{Lu}\\p{L}*") && !FILLER.contains(word.toLowerCase(TR));
		}

		/** The part of a word before its apostrophe ("Ali'yi": "Ali"), or null without one. */
		private static String stem(String word) {
			int a = word.replace('’', '\'').indexOf('\'');
			return a > 0 ? word.substring(0, a) : null;
		}

		/** Words as the app may put them into JSON text: no quotes or backslashes, no end punctuation. */
		String words(String s) {
			return s.replaceAll("[\"\\\\]", "").replaceAll("[.!?,]+$", "").trim();
		}

		static String capital(String s) {
			return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(TR) + s.substring(1);
		}

		private static String tidy(String alert) {
			return capital(alert.replaceAll("\\s+", " ").replace(" .", ".").trim());
		}

		/** A district said, with its place ("konum": "lat,lng" of places.tsv, else the name) for the traffic map. */
		private static Map<String, String> district(String name) {
			Map<String, String> value = value(name);
			value.put("konum", Places.semt(name));
			return value;
		}

		private static Map<String, String> value(String text) {
			Map<String, String> value = new HashMap<>();
			value.put("", text);
			return value;
		}
	}
}
