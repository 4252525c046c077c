package mobileit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the "mobileIt" survey server, which can't be had here. It answers the app's two
 * HTTPS calls as the app reads them:
 * activate.php (username, mac_address) gives the known account's province, and upload.php
 * (username, mac_address, json) keeps the surveys of a known account, appending each one as a
 * JSON line to the uploads file. Known accounts come from a plain file, a user name and its
 * province a line. The README says how to start it by hand.
 */
public class StandInServer {
	private final HttpsServer server;
	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Path uploads;

	public StandInServer(Path keystore, Path accountsFile, Path uploads, int port) throws Exception {
		for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
			String[] fields = line.trim().split("\\s+", 2);
			if (fields.length == 2) {
				accounts.put(fields[0], fields[1]);
			}
		}
		this.uploads = uploads.toAbsolutePath();
		Files.createDirectories(this.uploads.getParent());

		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/mobileIt/leftright2/activate.php", exchange -> answer(exchange, true));
		server.createContext("/mobileIt/leftright2/upload.php", exchange -> answer(exchange, false));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private String activate(Map<String, String> form) {
		String province = accounts.get(form.get("username"));
		if (province == null) {
			return "{\"activate_result\":\"INVALID\"}";
		}
		return "{\"activate_result\":\"DONE\",\"province\":" + JSONObject.quote(province) + "}";
	}

	private synchronized String upload(Map<String, String> form) throws Exception {
		if (!accounts.containsKey(form.get("username"))) {
			return "{\"upload_result\":\"INVALID\"}";
		}
		JSONArray surveys = new JSONArray(form.get("json"));
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < surveys.length(); i++) {
			lines.append(surveys.getJSONObject(i).toString()).append('\n');
		}
		Files.write(uploads, lines.toString().getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return "{\"upload_result\":\"DONE\"}";
	}

	private void answer(HttpExchange exchange, boolean activation) throws IOException {
		int status = 200;
		String reply;
		try {
			Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			reply = activation ? activate(form) : upload(form);
		} catch (Exception e) {
			status = 400;
			reply = String.valueOf(e.getMessage());
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Reads an application/x-www-form-urlencoded body. */
	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** Started by hand from the project's folder: serves on 127.0.0.1:443 until stopped. */
	public static void main(String[] args) throws Exception {
		Path uploads = Paths.get(args.length > 0 ? args[0] : "target/uploads.jsonl");
		new StandInServer(Paths.get("stubs/survey.example.p12"), Paths.get("stubs/accounts.txt"), uploads, 443);
		System.out.println("Stand-in server for https://survey.example/ on 127.0.0.1:443; uploads go to " + uploads.toAbsolutePath());
	}
}
