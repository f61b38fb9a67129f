/*
 * Stand-in for the app-update configuration server (app.update): GET or POST /MobilAsistan/update/<package>.json
 * answers the package's configuration, built from updates.json (entries with their filters and texts) and the
 * request (package name, and the package address on this server); GET /MobilAsistan/update/<package>-<version>.apk
 * serves that version's package, a small zip naming the package and version.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class UpdateConfig {

	private static final String PATH = "/MobilAsistan/update/";
	private static final Pattern CONFIG = Pattern.compile("([\\w.]+)\\.json");
	private static final Pattern PACKAGE = Pattern.compile("([\\w.]+)-(\\d+)\\.apk");

	static void register(HttpServer server) {
		server.createContext(PATH, UpdateConfig::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String name = exchange.getRequestURI().getPath().substring(PATH.length());
			StandInServer.readAll(exchange.getRequestBody());
			Matcher config = CONFIG.matcher(name);
			Matcher apk = PACKAGE.matcher(name);
			if (config.matches()) {
				String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
				StandInServer.sendJson(exchange, config(config.group(1), host));
			} else if (apk.matches() && versionOffered(Integer.parseInt(apk.group(2)))) {
				StandInServer.send(exchange, 200, "application/vnd.android.package-archive", apk(apk.group(1), apk.group(2)));
			} else {
				StandInServer.send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			StandInServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** updates.json with VERSION_CODE as the version offered: -Dmobilasistan.update.versionCode=N, else 11. */
	private static JSONObject data() throws Exception {
		return new JSONObject(new String(StandInServer.readAll(UpdateConfig.class.getResourceAsStream("updates.json")), StandardCharsets.UTF_8)
				.replace("VERSION_CODE", System.getProperty("mobilasistan.update.versionCode", "11")));
	}

	/** The data file's entries for this package, each update with its package's address. */
	static JSONObject config(String packageName, String host) throws Exception {
		JSONObject answer = data();
		answer.put("packageName", packageName);
		JSONArray updates = answer.getJSONArray("updates");
		for (int i = 0; i < updates.length(); i++) {
			JSONObject update = updates.getJSONObject(i);
			update.put("packageName", packageName);
			update.put("packageUrl", host + PATH + packageName + "-" + update.getInt("versionCode") + ".apk");
		}
		return answer;
	}

	private static boolean versionOffered(int versionCode) throws Exception {
		JSONArray updates = data().getJSONArray("updates");
		for (int i = 0; i < updates.length(); i++) {
			if (updates.getJSONObject(i).getInt("versionCode") == versionCode) return true;
		}
		return false;
	}

	private static byte[] apk(String packageName, String versionCode) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("stand-in.txt"));
			zip.write(("package=" + packageName + "\nversionCode=" + versionCode + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
