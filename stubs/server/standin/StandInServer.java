// Stand-in for the ad server (adserver.example) and the download hosts (appstore.example,
// dl.myapp.com, down.myapp.com): reached as an HTTP proxy (http.proxyHost=127.0.0.1,
// http.proxyPort=<port>), it serves the files in stubs/www/<host>/<path> and redirects
// /jump.jsp?from=N to a stand-in APK. Run from the project folder (stubs/www is relative).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StandInServer {
	/** Served files: www/<host>/<path>; a path ending in "/" serves its folder's index.json. */
	static final File WWW = new File("stubs/www");

	private final HttpServer server;

	private StandInServer(HttpServer server) {
		this.server = server;
	}

	/** Starts the server on 127.0.0.1 at port (0 = any free port). */
	public static StandInServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
		return new StandInServer(server);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		}
		String path = uri.getPath();
		String query = uri.getQuery() == null ? "" : "&" + uri.getQuery();
		int from = query.indexOf("&from=");
		if (path.endsWith("/jump.jsp") && from >= 0) {
			String id = query.substring(from + 6).split("&")[0];
			exchange.getResponseHeaders().set("Location", "http://appstore.example/apk/app" + id + ".apk?adid=" + id
					+ "&appname=" + URLEncoder.encode("示例游戏" + id, StandardCharsets.UTF_8) + "&ref=/jump.jsp");
			reply(exchange, 302, new byte[0]);
			return;
		}
		File file = new File(WWW, host + path + (path.endsWith("/") ? "index.json" : ""));
		if (!file.isFile()) {
			reply(exchange, 404, "not found\n".getBytes(StandardCharsets.UTF_8));
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json")
				? "application/json; charset=utf-8" : "application/vnd.android.package-archive");
		reply(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
		boolean empty = body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(code, empty ? -1 : body.length);
		if (!empty) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** Runs alone: port from args[0], or 8088. */
	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("StandInServer on 127.0.0.1:" + server.port() + ", serving " + WWW.getAbsolutePath());
	}
}
