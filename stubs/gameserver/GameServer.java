/*
 * Stand-in for the game's complaint and rewards servers (port 9448, both host names pointed at
 * this machine by stubs/hosts): it keeps the complaints it gets, and answers the exchanges from
 * stubs/rewards.properties, each prize once for an imsi and each award code once.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer implements HttpHandler {
	public final List<String> complaints = new ArrayList<String>();
	private final Properties rewards = new Properties();
	private final Set<String> used = new HashSet<String>();
	private final HttpServer server;

	public GameServer(String rewardsFile) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(rewardsFile), StandardCharsets.UTF_8);
		rewards.load(in);
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = read(exchange.getRequestBody());
		String reply;
		synchronized (this) {
			if (path.equals("/complain/index.php")) {
				complaints.add(body);
				reply = "{\"status\":1}";
			} else if (path.equals("/zswsAct/Exchange/isExchange.php")) {
				reply = awardCode(form(body).get("awardCode"));
			} else if (path.startsWith("/zswsAct/")) {
				String prize = path.substring("/zswsAct/".length(), path.indexOf('/', "/zswsAct/".length()));
				reply = used.add(prize + "@" + form(body).get("imsi")) ? rewards.getProperty(prize, "0") : "0";
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String awardCode(String code) {
		String type = rewards.getProperty("code." + code + ".type");
		try {
			if (type == null) {
				return new JSONObject().put("status", -1).toString();
			} else if (!used.add("code@" + code)) {
				return new JSONObject().put("status", 0).toString();
			}
			return new JSONObject().put("status", 1).put("type", type)
					.put("number", Integer.parseInt(rewards.getProperty("code." + code + ".number")))
					.put("note", rewards.getProperty("code." + code + ".note", "")).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return text;
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}
}
