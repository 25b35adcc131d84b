// Stand-in for the seat server: serves halls.json as the hall list and computes each seat's light show
// from its position. JDK only; run from the project as `java stubs/server/SeatServer.java [port]`.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeatServer {
	
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String halls = new String(Files.readAllBytes(Paths.get("stubs/server/halls.json")), StandardCharsets.UTF_8);
		Set<Integer> areas = new HashSet<>();
		Matcher area = Pattern.compile("\\{\"id\":\\s*(\\d+),\\s*\"areaName\"").matcher(halls);
		while (area.find()) {
			areas.add(Integer.parseInt(area.group(1)));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/hall/list", exchange -> answer(exchange, 0, "ok", halls));
		server.createContext("/seat/lightData", exchange -> {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			int areaId = number(query.get("areaId")), row = number(query.get("row")), no = number(query.get("no"));
			if (!areas.contains(areaId) || row <= 0 || no <= 0) {
				answer(exchange, 1, "No such seat", "null");
				return;
			}
			answer(exchange, 0, "ok", show(areaId, row, no));
		});
		server.start();
		System.out.println("Seat server on http://127.0.0.1:" + port + "/");
	}
	
	/** Eight items 500 ms apart; the hue steps with area, row, number and item, the mode with row and item. */
	static String show(int areaId, int row, int no) {
		StringBuilder show = new StringBuilder("[");
		for (int i = 0; i < 8; i++) {
			float hue = ((areaId + row + no + i) % 12) / 12f;
			int color = Color.HSBtoRGB(hue, 1f, 1f) & 0xFFFFFF;
			show.append(i == 0 ? "" : ",").append(String.format("{\"time\":%d,\"color\":%d,\"mode\":%d}", i * 500, color, (row + i) % 2 == 0 ? 1 : 4));
		}
		return show.append("]").toString();
	}
	
	static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
		Map<String, String> query = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return query;
	}
	
	static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	static void answer(HttpExchange exchange, int code, String msg, String result) throws java.io.IOException {
		byte[] body = String.format("{\"code\":%d,\"msg\":\"%s\",\"result\":%s}", code, msg, result).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
