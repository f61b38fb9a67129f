/*
 * Stand-in for the speech stream server (/TTSStreamService/Default.aspx?token=..&text=..). The app reads raw
 * signed 16-bit big-endian PCM, 8000 Hz, mono, no header (TtsStreamTask, AudioStreamPlayer.readSamples).
 * Hands the text on to Debian's espeak-ng (Turkish voice) and sox where both are installed; else sends
 * silence as long as the text would take to say.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class SpeechStream {

	/** About how long one character takes to say, in samples at 8 kHz (70 ms). */
	private static final int SAMPLES_PER_CHAR = 560;
	/** Every text asked for, in order (StandInServer.said()). */
	static final List<String> SAID = new CopyOnWriteArrayList<>();

	static void register(HttpServer server) {
		server.createContext("/TTSStreamService/Default.aspx", SpeechStream::speak);
	}

	private static void speak(HttpExchange exchange) throws IOException {
		String text = StandInServer.form(exchange).getOrDefault("text", "");
		SAID.add(text);
		exchange.getResponseHeaders().set("Content-Type", "audio/L16; rate=8000; channels=1");
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody()) {
			if (!text.isBlank() && installed("espeak-ng") && installed("sox")) {
				Process speech = new ProcessBuilder("sh", "-c",
						"espeak-ng -v tr --stdout \"$0\" | sox -t wav - -t raw -r 8000 -c 1 -e signed-integer -b 16 -B -", text)
						.redirectError(ProcessBuilder.Redirect.DISCARD).start();
				speech.getInputStream().transferTo(out);
			} else {
				out.write(new byte[2 * Math.max(1, text.length()) * SAMPLES_PER_CHAR]);
			}
		}
	}

	private static boolean installed(String command) {
		for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
			if (new File(dir, command).canExecute()) return true;
		}
		return false;
	}
}
