/*
 * Runs a loopback HTTP server whose one handler turns the GET query into a Comment. It keeps each
 * valid Comment in a copy-on-write list that callers can read while requests still arrive, and
 * answers 1 with status 200 or 0 with status 400. start must come before getAddress or stop,
 * because both read the server field that only start sets.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the comment server that CommentSender posts to, which cannot be reached from here.
 * Written from CommentSender's request: GET /PublishComment?pack=&rating=&subject=&comment=&email=
 * (subject, comment and email URL-encoded as UTF-8). It keeps each comment it accepts and answers
 * the body "1", which CommentSender reads as success; a request that lacks the package, a rating
 * from 0 to 5, a comment or an e-mail address with "@" is answered "0" and not kept.
 *
 * Start in-process: {@code new CommentServer().start(0)} (a free port on 127.0.0.1), then set the
 * system property t3l.commentServer to {@link #getAddress()}. From the command line:
 * {@code java -cp target/classes standin.CommentServer [port]}, which prints each comment it keeps.
 */
public class CommentServer {

	/** One comment as received. */
	public static class Comment {
		public final String pack;
		public final float rating;
		public final String subject;
		public final String comment;
		public final String email;

		Comment(String pack, float rating, String subject, String comment, String email) {
			this.pack = pack;
			this.rating = rating;
			this.subject = subject;
			this.comment = comment;
			this.email = email;
		}

		@Override
		public String toString() {
			return String.format("%s rating=%s email=%s subject=%s comment=%s", pack, rating, email, subject, comment);
		}
	}

	private final List<Comment> comments = new CopyOnWriteArrayList<Comment>();
	private HttpServer server;
	private PrintStream log;

	/**
	 * Listens on 127.0.0.1 at the port, 0 for a free one.
	 */
	public CommentServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/PublishComment", this::publish);
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Base address to give as t3l.commentServer, e.g. http://127.0.0.1:8081 */
	public String getAddress() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	/** The comments kept so far, in the order received. */
	public List<Comment> getComments() {
		return comments;
	}

	private void publish(HttpExchange exchange) throws IOException {
		Comment received = null;
		try {
			if ("GET".equals(exchange.getRequestMethod())) {
				received = toComment(parseQuery(exchange.getRequestURI().getRawQuery()));
			}
		} catch (IllegalArgumentException e) {
			// a malformed %-escape: answered "0" like any other bad request
		}
		if (received != null) {
			comments.add(received);
			if (log != null) log.println(received);
		}
		byte[] body = (received != null ? "1" : "0").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(received != null ? 200 : 400, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Comment toComment(Map<String, String> query) {
		String pack = query.get("pack");
		String comment = query.get("comment");
		String email = query.get("email");
		float rating;
		try {
			rating = Float.parseFloat(query.get("rating"));
		} catch (RuntimeException e) {
			return null;
		}
		if (pack == null || pack.isEmpty() || comment == null || comment.isEmpty()
				|| email == null || !email.contains("@") || !(rating >= 0 && rating <= 5)) {
			return null;
		}
		String subject = query.get("subject");
		return new Comment(pack, rating, subject == null ? "" : subject, comment, email);
	}

	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	public static void main(String[] args) throws IOException {
		CommentServer server = new CommentServer();
		server.log = System.out;
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Comment server at " + server.getAddress()
				+ " (use -Dt3l.commentServer=" + server.getAddress() + ")");
	}
}
