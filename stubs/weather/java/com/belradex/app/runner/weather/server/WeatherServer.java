// Stand-in for the weather service, which can't be reached from here: answers the app's
// GET ?city=<GB2312>&password=...&day=N from a data file of forecasts (stubs/weather/forecasts.txt).
package com.belradex.app.runner.weather.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every path with &lt;Profiles&gt;&lt;Weather&gt; holding the city's forecast for day N
 * (savedate_weather is today plus N days), or with an empty &lt;Profiles/&gt; for a city or day
 * the file doesn't hold. Run by hand: {@code main(port, file)}.
 */
public class WeatherServer {

	private final HttpServer server;
	/** "city/day" to the forecast's elements, in the file's column order. */
	private final Map<String, String[][]> forecasts = new HashMap<String, String[][]>();

	public WeatherServer(int port, String file) throws IOException {
		String[] columns = null;
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t");
			if (columns == null) {
				columns = cells;
				continue;
			}
			String city = null, day = null;
			String[][] elements = new String[columns.length][];
			for (int i = 0; i < columns.length; i++) {
				if (columns[i].equals("city")) {
					city = cells[i];
				}
				if (columns[i].equals("day")) {
					day = cells[i];
				} else {
					elements[i] = new String[] { columns[i], cells[i] };
				}
			}
			forecasts.put(city + "/" + day, elements);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "GB2312"));
				}
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		String[][] elements = forecasts.get(query.get("city") + "/" + query.get("day"));
		if (elements == null) {
			xml.append("<Profiles/>\n");
		} else {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, Integer.parseInt(query.get("day")));
			xml.append("<Profiles>\n<Weather>\n");
			for (String[] element : elements) {
				if (element != null) {
					xml.append("<" + element[0] + ">" + element[1] + "</" + element[0] + ">\n");
				}
			}
			xml.append("<savedate_weather>" + new SimpleDateFormat("yyyy-MM-dd").format(date.getTime())
					+ "</savedate_weather>\n</Weather>\n</Profiles>\n");
		}
		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}

	/** Usage: WeatherServer port file */
	public static void main(String[] args) throws IOException {
		new WeatherServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("Weather stand-in on http://localhost:" + args[0] + "/xml.php");
	}
}
