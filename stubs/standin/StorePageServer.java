/*
 * Serves two loopback routes: a details page built from the id query parameter, and a PNG banner
 * generated from the id. The page's img src points back at this server, so fetching a page and
 * then its src round-trips the id through URLEncoder and URLDecoder. Ids passed to forget go into
 * a concurrent set and get 404 from the details route only, while their banner address still
 * answers 200. start must come before getAddress, which the details handler also calls for each
 * page.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the store's web pages that IconDownloadTask reads for an app's banner, which cannot
 * be reached from here. Written from AppLinkItem's and IconDownloadTask's requests:
 * - GET /store/apps/details?id=PACKAGE[&hl=..] answers an HTML details page whose
 *   div class="doc-banner-image-container" holds an img whose src is this server's banner address;
 *   without an id, or for an id it was told to {@link #forget(String)}, it answers 404 and no page.
 * - GET /banner/PACKAGE.png answers that banner: a PNG drawn from the package id (its colour comes
 *   from the id), the same bytes as {@link #banner(String)}.
 * Both answers carry their Content-Length, from which the task computes its progress.
 *
 * Start in-process: {@code new StorePageServer().start(0)} (a free port on 127.0.0.1), then set the
 * system property t3l.storeServer to {@link #getAddress()}. From the command line:
 * {@code java -cp target/classes standin.StorePageServer [port]}, which prints each request.
 */
public class StorePageServer {
	static final int BANNER_WIDTH = 512;
	static final int BANNER_HEIGHT = 256;

	private HttpServer server;
	private PrintStream log;
	private final Set<String> unknown = ConcurrentHashMap.newKeySet();

	/**
	 * Listens on 127.0.0.1 at the port, 0 for a free one.
	 */
	public StorePageServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/store/apps/details", this::details);
		server.createContext("/banner/", this::bannerImage);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The store no longer knows this package: its details page answers 404, as the store does for
	 * an id it does not list.
	 */
	public StorePageServer forget(String id) {
		unknown.add(id);
		return this;
	}

	/** Base address to give as t3l.storeServer, e.g. http://127.0.0.1:8082 */
	public String getAddress() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	private void details(HttpExchange exchange) throws IOException {
		String id = null;
		try {
			id = CommentServer.parseQuery(exchange.getRequestURI().getRawQuery()).get("id");
		} catch (IllegalArgumentException e) {
			// a malformed %-escape: no id
		}
		if (id == null || id.isEmpty()) {
			answer(exchange, 404, "text/plain", "no id".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (unknown.contains(id)) {
			answer(exchange, 404, "text/plain", "no such app".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = escapeHtml(id);
		String src = getAddress() + "/banner/" + URLEncoder.encode(id, StandardCharsets.UTF_8) + ".png";
		String page = "<!DOCTYPE html>\n<html><head><title>" + name + "</title></head><body>\n"
				+ "<div class=\"doc-banner-image-container\"><img class=\"doc-banner-image\" src=\""
				+ src + "\" alt=\"" + name + "\"></div>\n"
				+ "<h1>" + name + "</h1>\n</body></html>\n";
		answer(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private void bannerImage(HttpExchange exchange) throws IOException {
		String file = exchange.getRequestURI().getRawPath().substring("/banner/".length());
		if (!file.endsWith(".png") || file.length() == ".png".length()) {
			answer(exchange, 404, "text/plain", "no banner".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String id = URLDecoder.decode(file.substring(0, file.length() - ".png".length()), StandardCharsets.UTF_8);
		answer(exchange, 200, "image/png", banner(id));
	}

	private void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		if (log != null) log.println(status + " " + exchange.getRequestURI());
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The banner served for a package id: a BANNER_WIDTH x BANNER_HEIGHT RGB PNG, a left-to-right
	 * gradient from a colour taken from the id's hash down to half its brightness.
	 */
	public static byte[] banner(String id) {
		int rgb = id.hashCode() | 0x404040;
		BufferedImage image = new BufferedImage(BANNER_WIDTH, BANNER_HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < BANNER_HEIGHT; y++) {
			for (int x = 0; x < BANNER_WIDTH; x++) {
				int shade = 256 - x * 128 / BANNER_WIDTH;
				image.setRGB(x, y, (((rgb >> 16) & 0xff) * shade / 256) << 16
						| (((rgb >> 8) & 0xff) * shade / 256) << 8 | (rgb & 0xff) * shade / 256);
			}
		}
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		StorePageServer server = new StorePageServer();
		server.log = System.out;
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Store page server at " + server.getAddress()
				+ " (use -Dt3l.storeServer=" + server.getAddress() + ")");
	}
}
