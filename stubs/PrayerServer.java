/*
 * Stand-in for the prayer-count server, for trying the app and for its tests: not the real site.
 * A plain JDK HTTP server on 127.0.0.1 that counts each report (a POST, as LoopJ sends) and
 * answers any request with the running total. Start it with `java stubs/PrayerServer.java 8080`.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class PrayerServer {

	public static HttpServer start(int port) throws IOException {
		AtomicInteger total = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			int count = exchange.getRequestMethod().equals("POST") ? total.incrementAndGet() : total.get();
			byte[] body = String.valueOf(count).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Prayer server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
