/*
 * Stand-in for the web service the callService command names (POST /ws, its address given by the assistant API):
 * the request travels in headers, what is asked in "params" and the caller's number in "x-msisdn". It answers
 * {"result": text} from the caller's line in services.tsv; a caller whose line it does not know is asked to sign in,
 * and a request it does not know gets an answer without "result".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WebService {

	static void register(HttpServer server) {
		server.createContext("/ws", WebService::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String asked = String.valueOf(exchange.getRequestHeaders().getFirst("params")).trim().toLowerCase(AssistantApi.TR);
		String number = String.valueOf(exchange.getRequestHeaders().getFirst("x-msisdn"));
		String[] line = null, answer = null;
		String data = new String(StandInServer.readAll(WebService.class.getResourceAsStream("services.tsv")), StandardCharsets.UTF_8);
		for (String row : data.split("\n")) {
			String[] f = row.split("\t");
			if (f[0].equals("line") && number.endsWith(f[1])) line = f;
			if (f[0].equals("answer") && f.length > 2 && f[1].equals(asked)) answer = f;
		}
		try {
			JSONObject result = new JSONObject();
			if (answer != null && line == null) {
				result.put("result", "Hattını tanıyamadım. Bu bilgiyi verebilmem için önce giriş yapar mısın?");
			} else if (answer != null) {
				StringBuilder text = new StringBuilder();
				Matcher m = Pattern.compile("\\$(\\d)").matcher(answer[2]);
				while (m.find()) m.appendReplacement(text, Matcher.quoteReplacement(line[Integer.parseInt(m.group(1)) - 1]));
				m.appendTail(text);
				result.put("result", text.toString());
			}
			StandInServer.sendJson(exchange, result);
		} catch (Exception e) {
			StandInServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}
}
