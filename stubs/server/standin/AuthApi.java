/*
 * Stand-in for the login SDK's AuthAPI server and the app's msisdn service (see the class comment).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the login SDK's AuthAPI (/SERVICE/AuthAPI/&lt;endpoint&gt;.json) and the app's
 * msisdn service (/api/getMsisdn), on the JDK's HTTP server. Every answer is computed from the
 * request and small in-memory data: registered apps with their login type, user accounts (each
 * line with its city), the lines the operator network knows per device, sessions (one per call chain, opened by
 * getAppConfig and also named by a cookie), remember-me chains per device and issued tokens.
 * What it "sends" by SMS or e-mail goes to an outbox that stands in for the user's phone and
 * mailbox, and is printed on the output with the captcha digits it draws. Settings: mobilasistan.loginType
 * (the app's login type, "0" by default) and mobilasistan.line (the line the operator knows for a device).
 */
public final class AuthApi {

	static final String PREFIX = "/SERVICE/AuthAPI/";
	static final String COOKIE = "AUTHSESSION";
	/** Failed password checks after which a captcha is asked for. */
	static final int CAPTCHA_AFTER = 3;

	static final class User {
		final String msisdn;
		final String encMsisdn;
		String password;
		String email;
		boolean expired;
		int failures;
		/** The city where the line is (the assistant's weather without a city said). */
		final String city;

		User(String msisdn, String password, String email, boolean expired, String city) {
			this.msisdn = msisdn;
			this.encMsisdn = newId("enc");
			this.password = password;
			this.email = email;
			this.expired = expired;
			this.city = city;
		}
	}

	static final class Session {
		final String id = newId("s");
		String appId;
		String captcha;
		String otp;
		String otpMsisdn;
		String phoneVerified;
		String pendingEmail;
		String emailUser;
		String emailToken;
		boolean emailConfirmed;
		String verifiedMsisdn;
	}

	static final class Chain {
		final String id = newId("c");
		final String clientSecret = newId("cs");
		String device;
		String msisdn;
		String rememberMeToken;
	}

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, String> apps = new HashMap<>();
	private static final Map<String, User> users = new HashMap<>();
	private static final Map<String, String> lines = new HashMap<>();
	private static final Map<String, Session> sessions = new HashMap<>();
	private static final Map<String, Chain> chains = new HashMap<>();
	private static final Map<String, String> deviceChains = new HashMap<>();
	private static final Map<String, String> tokens = new HashMap<>();
	private static final List<String[]> outbox = new ArrayList<>();

	static {
		reset();
	}

	private AuthApi() {
	}

	public static void register(HttpServer server) {
		server.createContext(PREFIX, AuthApi::handleAuth);
		server.createContext("/api/getMsisdn", AuthApi::handleMsisdn);
	}

	/** Back to the starting data: the app, three accounts, no line, session, chain or message. */
	public static synchronized void reset() {
		apps.clear();
		users.clear();
		lines.clear();
		sessions.clear();
		chains.clear();
		deviceChains.clear();
		tokens.clear();
		outbox.clear();
		apps.put("MobilAsistanAndroid", System.getProperty("mobilasistan.loginType", "0"));
		addUser(new User("5321234567", "sifre123", "ayse@example.com", false, "İstanbul"));
		addUser(new User("5337654321", "parola77", "mehmet@example.com", false, "Ankara"));
		addUser(new User("5449876543", "eskisifre", "zeynep@example.com", true, "İzmir"));
	}

	/** Sets the login type ("0" password, "1" OTP, "2" e-mail, "3" OTP then e-mail) of an app. */
	public static synchronized void setLoginType(String appId, String loginType) {
		apps.put(appId, loginType);
	}

	/** Puts a device on the operator's mobile network with the given line. */
	public static synchronized void attachLine(String deviceUniqueId, String msisdn) {
		lines.put(deviceUniqueId, msisdn);
	}

	/** The last SMS or e-mail sent to a number or address, or null. */
	public static synchronized String lastMessage(String to) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i)[0].equals(to)) {
				return outbox.get(i)[1];
			}
		}
		return null;
	}

	/** Whether a remember-me token of the number still works. */
	public static synchronized boolean rememberMeTokenLive(String msisdn) {
		for (Chain chain : chains.values()) {
			if (chain.msisdn.equals(msisdn) && chain.rememberMeToken != null) {
				return true;
			}
		}
		return false;
	}

	/** The city of a known line, or null. */
	static synchronized String city(String msisdn) {
		User user = msisdn == null ? null : users.get(lastTen(msisdn));
		return user == null ? null : user.city;
	}

	/** The text the captcha image of a session shows, or null. */
	public static synchronized String captchaText(String sessionId) {
		Session session = sessions.get(sessionId);
		return session == null ? null : session.captcha;
	}

	private static void addUser(User user) {
		users.put(user.msisdn, user);
	}

	static String newId(String prefix) {
		return prefix + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
	}

	private static String digits(int count) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < count; i++) {
			b.append(RANDOM.nextInt(10));
		}
		return b.toString();
	}

	// ------------------------------------------------------------------ HTTP

	private static void handleAuth(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(PREFIX.length()).replaceFirst("\\.json$", "");
		try {
			synchronized (AuthApi.class) {
				if ("captcha".equals(endpoint)) {
					Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
					Session session = sessions.get(query.get("sessionId"));
					if (session == null) {
						send(exchange, 404, "text/plain", "unknown session".getBytes(StandardCharsets.UTF_8));
					} else {
						session.captcha = digits(4);
						System.out.println("  (captcha shows " + session.captcha + ")");
						send(exchange, 200, "image/png", captchaPng(session.captcha));
					}
					return;
				}
				if ("confirmEmail".equals(endpoint)) {
					String token = form(exchange.getRequestURI().getRawQuery()).get("token");
					String text = "Bağlantı geçersiz.";
					for (Session session : sessions.values()) {
						if (token != null && token.equals(session.emailToken)) {
							session.emailConfirmed = true;
							text = "E-posta adresiniz doğrulandı.";
						}
					}
					send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
					return;
				}
				JsonObject body = JsonParser.parseString(read(exchange)).getAsJsonObject();
				Session session = sessions.get(str(body, "sessionId"));
				if (session == null) {
					session = sessions.get(cookieSession(exchange));
				}
				JsonObject reply = answer(endpoint, body, session);
				if (reply == null) {
					send(exchange, 404, "text/plain", ("no endpoint " + endpoint).getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (reply.has("sessionId")) {
					exchange.getResponseHeaders().add("Set-Cookie",
							COOKIE + "=" + reply.get("sessionId").getAsString() + "; Path=/");
				}
				send(exchange, 200, "application/json; charset=utf-8",
						reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Form POST authToken=...: the number the token was issued for, or 4xx. */
	private static void handleMsisdn(HttpExchange exchange) throws IOException {
		String token = form(read(exchange)).get("authToken");
		String msisdn;
		synchronized (AuthApi.class) {
			msisdn = token == null ? null : tokens.get(token);
		}
		if (token == null || token.isEmpty()) {
			send(exchange, 400, "application/json; charset=utf-8", "{\"error\":\"authToken missing\"}".getBytes(StandardCharsets.UTF_8));
		} else if (msisdn == null) {
			send(exchange, 401, "application/json; charset=utf-8", "{\"error\":\"unknown token\"}".getBytes(StandardCharsets.UTF_8));
		} else {
			JsonObject reply = new JsonObject();
			reply.addProperty("msisdn", msisdn);
			send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JsonObject answer(String endpoint, JsonObject body, Session session) {
		String device = str(body, "deviceUniqueId");
		switch (endpoint) {
			case "getAppConfig":
				return getAppConfig(str(body, "appId"), device);
			case "getRememberMeInformation":
				return rememberMeInformation(str(body, "chainId"), device);
			case "authToken":
				return authToken(session, str(body, "chainId"), str(body, "clientSecret"), device);
			case "lightLogin":
				return lightLogin(session, device);
			case "rememberMeToken":
				return rememberMeToken(str(body, "authToken"), device);
			case "serviceLogin":
				return serviceLogin(session, body, device);
			case "changePassword":
				return changePassword(session, body);
			case "sendSMS":
				return sendPassword(str(body, "encryptedMsisdn"));
			case "sendOTP":
				return sendOtp(session, body);
			case "verifyOTP":
				return verifyOtp(session, str(body, "pin"));
			case "sendEmail":
				return sendEmail(session, str(body, "email"));
			case "verifyEmail":
				return verifyEmail(session, str(body, "email"));
			case "invalidateToken":
				return invalidateToken(str(body, "chainId"), device);
			default:
				return null;
		}
	}

	// ------------------------------------------------------------------ endpoints

	private static JsonObject getAppConfig(String appId, String device) {
		String loginType = apps.get(appId);
		if (loginType == null) {
			return reply("1", "Uygulama tanınmıyor.");
		}
		Session session = new Session();
		session.appId = appId;
		sessions.put(session.id, session);
		JsonObject reply = reply("0", null);
		reply.addProperty("sessionId", session.id);
		String chainId = deviceChains.get(device);
		reply.addProperty("chainId", chainId == null ? "0" : chainId);
		reply.addProperty("loginType", loginType);
		reply.addProperty("skip3gRememberMeScreen", false);
		reply.addProperty("isRememberMeChecked", false);
		reply.addProperty("showNonSysabexInfo", false);
		JsonObject texts = new JsonObject();
		texts.addProperty("loginpage.remeberme.hint",
				"Beni Hatırla seçiliyse bu cihazda bir sonraki girişte şifre sorulmaz.");
		texts.addProperty("loginpage.remeberme.text", "Beni Hatırla");
		reply.add("properties", texts);
		return reply;
	}

	private static JsonObject rememberMeInformation(String chainId, String device) {
		Chain chain = chains.get(chainId);
		if (chain == null || !chain.device.equals(device)) {
			return reply("1", "Kayıt bulunamadı.");
		}
		JsonObject reply = reply("0", null);
		reply.addProperty("maskedMsisdn", mask(chain.msisdn));
		reply.addProperty("encMsisdn", users.get(chain.msisdn).encMsisdn);
		reply.addProperty("clientSecret", chain.clientSecret);
		if (chain.rememberMeToken != null) {
			reply.addProperty("rememberMeToken", chain.rememberMeToken);
		}
		return reply;
	}

	/**
	 * A session verified by OTP or e-mail gets a token for its number; otherwise the device's
	 * chain with its client secret and a live remember-me token does.
	 */
	private static JsonObject authToken(Session session, String chainId, String clientSecret, String device) {
		String msisdn = null;
		String secret = null;
		if (session != null && session.verifiedMsisdn != null) {
			msisdn = session.verifiedMsisdn;
		} else {
			Chain chain = chains.get(chainId);
			if (chain != null && chain.device.equals(device) && chain.rememberMeToken != null
					&& chain.clientSecret.equals(clientSecret)) {
				msisdn = chain.msisdn;
				secret = chain.clientSecret;
			}
		}
		if (msisdn == null) {
			return reply("3", "Oturum doğrulanamadı.");
		}
		JsonObject reply = reply("0", null);
		reply.addProperty("rememberMeToken", issueToken(msisdn));
		if (secret != null) {
			reply.addProperty("clientSecret", secret);
		}
		return reply;
	}

	private static JsonObject lightLogin(Session session, String device) {
		String msisdn = lines.get(device);
		// -Dmobilasistan.line=NUMBER: the line the operator network knows for this device
		if (msisdn == null && System.getProperty("mobilasistan.line") != null) {
			msisdn = lastTen(System.getProperty("mobilasistan.line"));
		}
		if (msisdn == null) {
			return reply("3", "Mobil hat tanınmadı.");
		}
		JsonObject reply = reply("0", null);
		if (session != null) {
			reply.addProperty("sessionId", session.id);
		}
		reply.addProperty("authToken", issueToken(msisdn));
		reply.addProperty("maskedMsisdn", mask(msisdn));
		return reply;
	}

	private static JsonObject rememberMeToken(String authToken, String device) {
		String msisdn = authToken == null ? null : tokens.get(authToken);
		if (msisdn == null) {
			return reply("3", "Oturum doğrulanamadı.");
		}
		JsonObject reply = reply("0", null);
		reply.addProperty("rememberMeToken", newChain(device, msisdn).rememberMeToken);
		return reply;
	}

	private static JsonObject serviceLogin(Session session, JsonObject body, String device) {
		User user = body.has("username") ? users.get(str(body, "username")) : userByEnc(str(body, "encryptedMsisdn"));
		JsonObject refused = checkPassword(session, user, str(body, "password"), str(body, "captchaToken"));
		if (refused != null) {
			return withSession(refused, session);
		}
		if (user.expired) {
			return withSession(reply("1", "Şifrenizin süresi doldu."), session);
		}
		JsonObject reply = withSession(reply("0", null), session);
		if (body.has("rememberMe") && body.get("rememberMe").getAsBoolean()) {
			reply.addProperty("rememberMeToken", newChain(device, user.msisdn).rememberMeToken);
		} else {
			reply.addProperty("authToken", issueToken(user.msisdn));
		}
		return reply;
	}

	private static JsonObject changePassword(Session session, JsonObject body) {
		String msisdn = str(body, "msisdn");
		User user = msisdn != null ? users.get(lastTen(msisdn)) : userByEnc(str(body, "encryptedMsisdn"));
		JsonObject refused = checkPassword(session, user, str(body, "oldPassword"), str(body, "captchaToken"));
		if (refused != null) {
			return refused;
		}
		String newPassword = str(body, "newPassword");
		if (newPassword == null || newPassword.length() < 6) {
			return reply("3", "Yeni şifre en az 6 karakter olmalı.");
		}
		if (newPassword.equals(user.password)) {
			return reply("3", "Yeni şifre eskisiyle aynı olamaz.");
		}
		user.password = newPassword;
		user.expired = false;
		return reply("0", "Şifreniz değiştirildi.");
	}

	/**
	 * Checks a password, asking for the session's captcha once the account has failed
	 * CAPTCHA_AFTER times: null when it passes, else the refusal (code 2, 4 or 5).
	 */
	private static JsonObject checkPassword(Session session, User user, String password, String captcha) {
		if (user == null) {
			return captchaFlag(reply("2", "Telefon numarası ya da şifre hatalı."), false);
		}
		if (user.failures >= CAPTCHA_AFTER) {
			String expected = session == null ? null : session.captcha;
			if (session != null) {
				session.captcha = null;
			}
			if (captcha == null || captcha.isEmpty()) {
				return captchaFlag(reply("4", "Güvenlik kodunu girin."), true);
			}
			if (!captcha.equals(expected)) {
				return captchaFlag(reply("5", "Güvenlik kodu hatalı."), true);
			}
		}
		if (!user.password.equals(password)) {
			user.failures++;
			return captchaFlag(reply("2", "Telefon numarası ya da şifre hatalı."), user.failures >= CAPTCHA_AFTER);
		}
		user.failures = 0;
		return null;
	}

	/** "Take password": a new password for the number behind the encrypted msisdn, by SMS. */
	private static JsonObject sendPassword(String encryptedMsisdn) {
		User user = userByEnc(encryptedMsisdn);
		if (user == null) {
			return reply("1", "Numara bulunamadı.");
		}
		user.password = digits(6);
		user.failures = 0;
		deliver(user.msisdn, "Yeni şifreniz: " + user.password);
		return reply("0", null);
	}

	private static JsonObject sendOtp(Session session, JsonObject body) {
		String msisdn = str(body, "msisdn");
		User user = msisdn != null ? users.get(lastTen(msisdn)) : userByEnc(str(body, "encryptedMsisdn"));
		if (session == null) {
			return reply("2", "Oturum bulunamadı.");
		}
		if (user == null) {
			return reply("1", "Bu numaraya kayıtlı hesap bulunamadı.");
		}
		session.otp = digits(4);
		session.otpMsisdn = user.msisdn;
		deliver(user.msisdn, "Doğrulama kodunuz: " + session.otp);
		return reply("0", "Doğrulama kodu gönderildi.");
	}

	private static JsonObject verifyOtp(Session session, String pin) {
		if (session == null || session.otp == null) {
			return reply("2", "Önce doğrulama kodu isteyin.");
		}
		if (!session.otp.equals(pin)) {
			return reply("1", "Doğrulama kodu hatalı.");
		}
		session.otp = null;
		session.phoneVerified = session.otpMsisdn;
		// The OTP login ends here; the e-mail logins still need the address confirmed
		if ("1".equals(apps.get(session.appId))) {
			session.verifiedMsisdn = session.otpMsisdn;
		}
		return reply("0", "Numaranız doğrulandı.");
	}

	/** Mails a confirmation link for the verified number's account, or the address's account. */
	private static JsonObject sendEmail(Session session, String email) {
		if (session == null) {
			return reply("2", "Oturum bulunamadı.");
		}
		User user = session.phoneVerified != null ? users.get(session.phoneVerified) : userByEmail(email);
		if (user == null) {
			return reply("1", "Bu e-posta adresine kayıtlı hesap bulunamadı.");
		}
		session.pendingEmail = email;
		session.emailUser = user.msisdn;
		session.emailToken = newId("m");
		session.emailConfirmed = false;
		deliver(email, PREFIX + "confirmEmail.json?token=" + session.emailToken);
		return reply("0", "E-posta adresinize bir doğrulama bağlantısı gönderdik. Bağlantıya tıkladıktan sonra Tamam'a basın.");
	}

	private static JsonObject verifyEmail(Session session, String email) {
		if (session == null || session.pendingEmail == null || !session.pendingEmail.equals(email)) {
			return reply("1", "Bu e-posta adresi için doğrulama istenmedi.");
		}
		if (!session.emailConfirmed) {
			return reply("2", "Lütfen e-postanızdaki bağlantıya tıklayın.");
		}
		users.get(session.emailUser).email = email;
		session.verifiedMsisdn = session.emailUser;
		return reply("0", "E-posta adresiniz doğrulandı.");
	}

	/** Logout: the chain's remember-me token stops working; the device still knows the number. */
	private static JsonObject invalidateToken(String chainId, String device) {
		Chain chain = chains.get(chainId);
		if (chain == null || !chain.device.equals(device)) {
			return reply("1", "Kayıt bulunamadı.");
		}
		if (chain.rememberMeToken != null) {
			tokens.remove(chain.rememberMeToken);
			chain.rememberMeToken = null;
		}
		return reply("0", null);
	}

	// ------------------------------------------------------------------ data helpers

	/** Puts an SMS or e-mail in the outbox and shows it on the output as the phone or mailbox would (a link in full). */
	private static void deliver(String to, String text) {
		outbox.add(new String[] {to, text});
		System.out.println(to.contains("@") ? "  (e-mail to " + to + ") " + StandInServer.address() + text : "  (SMS to 0" + to + ") " + text);
	}

	private static String issueToken(String msisdn) {
		String token = newId("t");
		tokens.put(token, msisdn);
		return token;
	}

	/** A remember-me chain for the device; an older chain of the device stops working. */
	private static Chain newChain(String device, String msisdn) {
		Chain old = chains.get(deviceChains.get(device));
		if (old != null && old.rememberMeToken != null) {
			tokens.remove(old.rememberMeToken);
		}
		Chain chain = new Chain();
		chain.device = device;
		chain.msisdn = msisdn;
		chain.rememberMeToken = newId("r");
		tokens.put(chain.rememberMeToken, msisdn);
		chains.put(chain.id, chain);
		deviceChains.put(device, chain.id);
		return chain;
	}

	private static User userByEnc(String encMsisdn) {
		for (User user : users.values()) {
			if (user.encMsisdn.equals(encMsisdn)) {
				return user;
			}
		}
		return null;
	}

	private static User userByEmail(String email) {
		for (User user : users.values()) {
			if (user.email.equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	private static String lastTen(String number) {
		return number.length() > 10 ? number.substring(number.length() - 10) : number;
	}

	/** "5321234567" becomes "532*****67". */
	static String mask(String msisdn) {
		return msisdn.substring(0, 3) + "*****" + msisdn.substring(msisdn.length() - 2);
	}

	private static JsonObject reply(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		if (message != null) {
			reply.addProperty("message", message);
		}
		return reply;
	}

	private static JsonObject captchaFlag(JsonObject reply, boolean showCaptcha) {
		reply.addProperty("showCaptcha", showCaptcha);
		return reply;
	}

	private static JsonObject withSession(JsonObject reply, Session session) {
		if (session != null) {
			reply.addProperty("sessionId", session.id);
		}
		return reply;
	}

	private static String str(JsonObject body, String key) {
		JsonElement value = body.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static String cookieSession(HttpExchange exchange) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String header : headers) {
				for (String part : header.split(";")) {
					String[] pair = part.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals(COOKIE)) {
						return pair[1];
					}
				}
			}
		}
		return null;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		if (text != null) {
			for (String part : text.split("&")) {
				String[] pair = part.split("=", 2);
				if (pair.length == 2) {
					values.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
							URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static String read(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Cache-Control", "no-store");
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	// ------------------------------------------------------------------ captcha image

	/** 3x5 dot patterns of the digits 0-9, one row of three bits per entry. */
	private static final int[][] DIGITS = {
		{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
		{7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7},
	};

	/** The digits drawn dark on a light background as a grey PNG, 6 pixels per dot. */
	static byte[] captchaPng(String text) {
		int scale = 6;
		int width = (text.length() * 4 + 1) * scale;
		int height = 7 * scale;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				int dotX = x / scale - 1;
				int dotY = y / scale - 1;
				boolean ink = false;
				if (dotX >= 0 && dotY >= 0 && dotY < 5 && dotX % 4 < 3 && dotX / 4 < text.length()) {
					int[] rows = DIGITS[text.charAt(dotX / 4) - '0'];
					ink = (rows[dotY] >> (2 - dotX % 4) & 1) == 1;
				}
				raw.write(ink ? 0x20 : 0xE8);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			packed.write(buffer, 0, deflater.deflate(buffer));
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, 0};
		putInt(header, 0, width);
		putInt(header, 4, height);
		chunk(png, "IHDR", header);
		chunk(png, "IDAT", packed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] length = new byte[4];
		putInt(length, 0, data.length);
		out.writeBytes(length);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		out.writeBytes(typeBytes);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		byte[] sum = new byte[4];
		putInt(sum, 0, (int) crc.getValue());
		out.writeBytes(sum);
	}

	private static void putInt(byte[] target, int offset, int value) {
		target[offset] = (byte) (value >>> 24);
		target[offset + 1] = (byte) (value >>> 16);
		target[offset + 2] = (byte) (value >>> 8);
		target[offset + 3] = (byte) value;
	}
}
