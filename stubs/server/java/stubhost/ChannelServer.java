/*
 * Stand-in for the channel server, which can't be had here: a small HTTP server on this machine
 * (the JDK's HttpServer). newtv_v2.php answers the channel list built from channels.json, with
 * its own address in place of {base}; senderror.php records the reported url ids; icons/ and
 * streams/ serve the files beside channels.json, so a url to a missing stream is dead.
 */
package stubhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelServer {

	/** The parameters the app sends with the channel list request. */
	private static final String[] PARAMETERS = { "imei", "index", "hash", "type", "lang" };

	private final HttpServer server;
	/** The query of each channel list request, decoded. */
	public final List<Map<String, String>> listRequests = Collections
			.synchronizedList(new ArrayList<Map<String, String>>());
	/** The url ids reported as failing. */
	public final List<Integer> errorReports = Collections.synchronizedList(new ArrayList<Integer>());

	public ChannelServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/newtv_v2.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = query(exchange);
				listRequests.add(query);
				for (String parameter : PARAMETERS)
					if (!query.containsKey(parameter)) {
						send(exchange, 400, ("missing " + parameter).getBytes(StandardCharsets.UTF_8));
						return;
					}
				String json = new String(read("channels.json"), StandardCharsets.UTF_8);
				send(exchange, 200, json.replace("{base}", url()).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/senderror.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				errorReports.add(Integer.valueOf(query(exchange).get("id")));
				send(exchange, 200, new byte[0]);
			}
		});
		HttpHandler files = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] file = read(exchange.getRequestURI().getPath().substring(1));
				send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
			}
		};
		server.createContext("/icons/", files);
		server.createContext("/streams/", files);
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
			}
		return query;
	}

	private static byte[] read(String name) throws IOException {
		if (name.contains(".."))
			return null;
		InputStream in = ChannelServer.class.getResourceAsStream(name);
		if (in == null)
			return null;
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
