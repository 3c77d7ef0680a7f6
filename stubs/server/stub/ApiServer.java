/*
 * Stand-in for the app's servers (api.audiobook.example, api.yuesheng.example, api.listenbook.example,
 * www.audiobooks.example): a small local HTTP server that answers from catalogue.json. Each answer is
 * computed from the request (book id, page number, path). The app's requests reach it through the
 * JVM's http.proxyHost/http.proxyPort, so no address in the app changes.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
	/** Sections a page of getBookSectionList, and the first page that /book/index/ carries. */
	static final int PAGE = 20;
	static final int AUDIO_CHUNK = 2048;

	private final JSONObject catalogue;
	private final HttpServer server;
	/** Stats received at /book/addTongJi, as their query strings. */
	public final List<String> stats = Collections.synchronizedList(new ArrayList<String>());

	public ApiServer(String cataloguePath) throws IOException, JSONException {
		catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(cataloguePath)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		try {
			if (host.equals("www.audiobooks.example")) {
				file(exchange, path);
			} else if (path.startsWith("/book/index/")) {
				json(exchange, bookIndex(query));
			} else if (path.startsWith("/book/getBookSectionList/")) {
				json(exchange, sectionPage(query));
			} else if (path.startsWith("/special")) {
				json(exchange, channel());
			} else if (path.startsWith("/Booksingle/ads/")) {
				json(exchange, new JSONObject().put("tp", "1")
						.put("data", new JSONObject().put("list", catalogue.getJSONArray("ads"))));
			} else if (path.startsWith("/Booksingle/recommend/")) {
				json(exchange, new JSONObject().put("tp", "1").put("data", catalogue.getJSONObject("banner")));
			} else if (path.startsWith("/book/getRecommendAPP/")) {
				json(exchange, new JSONObject().put("tp", "1")
						.put("data", new JSONObject().put("list", catalogue.getJSONArray("apps"))));
			} else if (path.startsWith("/book/addTongJi")) {
				stats.add(uri.getRawQuery());
				json(exchange, new JSONObject().put("tp", "1"));
			} else {
				send(exchange, 404, new byte[0], "text/plain");
			}
		} catch (JSONException e) {
			send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	private JSONObject book(String id) throws JSONException {
		JSONArray books = catalogue.getJSONArray("books");
		for (int i = 0; i < books.length(); i++) {
			if (String.valueOf(books.getJSONObject(i).getInt("book_id")).equals(id)) {
				return books.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject bookIndex(Map<String, String> query) throws JSONException {
		JSONObject book = book(query.get("bookId"));
		if (book == null) {
			return new JSONObject().put("tp", "0").put("data", new JSONObject());
		}
		JSONObject info = new JSONObject(book.toString());
		info.put("book_article_count", book.getInt("sections"));
		JSONArray related = books(book.getJSONArray("related"),
				"book_id", "book_name", "anchor", "book_author", "book_outline", "book_small_img");
		JSONObject data = new JSONObject().put("bookInfo", info)
				.put("articleList", new JSONObject().put("list", sections(book, 1)))
				.put("relatedList", new JSONObject().put("list", related));
		return new JSONObject().put("tp", "1").put("data", data);
	}

	/** These fields of the books with these ids. */
	private JSONArray books(JSONArray ids, String... fields) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			JSONObject book = book(ids.getString(i));
			JSONObject item = new JSONObject();
			for (String field : fields) {
				item.put(field, book.get(field));
			}
			list.put(item);
		}
		return list;
	}

	private JSONObject sectionPage(Map<String, String> query) throws JSONException {
		JSONObject book = book(query.get("bookId"));
		if (book == null) {
			return new JSONObject().put("tp", "0").put("data", new JSONObject());
		}
		int page = Integer.parseInt(query.get("pageNum"));
		return new JSONObject().put("tp", "1").put("data", new JSONObject().put("result", sections(book, page)));
	}

	/** Page n (from 1) of a book's sections; section i has id bookId * 1000 + i. */
	private JSONArray sections(JSONObject book, int page) throws JSONException {
		JSONArray list = new JSONArray();
		int bookId = book.getInt("book_id");
		int seconds = book.getInt("section_seconds");
		for (int i = (page - 1) * PAGE + 1; i <= Math.min(page * PAGE, book.getInt("sections")); i++) {
			list.put(new JSONObject().put("id", bookId * 1000 + i).put("section_index", i)
					.put("section_title", "第" + i + "章").put("book_name", book.getString("book_name"))
					.put("audio_path", "audio/" + bookId + "/" + i + ".mp3")
					.put("audio_filesize", book.getInt("section_size"))
					.put("audio_times", String.format("%02d:%02d", seconds / 60, seconds % 60)));
		}
		return list;
	}

	private JSONObject channel() throws JSONException {
		JSONObject channel = catalogue.getJSONObject("channel");
		JSONArray list = books(channel.getJSONArray("books"),
				"book_id", "book_name", "book_author", "book_status", "play_num", "book_small_img");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			item.put("book_status", catalogue.getJSONObject("status_names").getString(item.getString("book_status")));
		}
		JSONObject data = new JSONObject().put("title", channel.getString("title"))
				.put("description", channel.getString("description")).put("list", list);
		return new JSONObject().put("tp", "1").put("data", data);
	}

	/** Chapter audio (as many bytes as the book's section_size) or an image (a solid colour from the path). */
	private void file(HttpExchange exchange, String path) throws IOException, JSONException {
		String[] parts = path.split("/");
		if (path.endsWith(".mp3") && parts.length == 4 && book(parts[2]) != null) {
			// Each chapter body is section_size bytes of a pattern built from the file name, paced
			// at 2048 bytes every 20 ms, so it is not playable MP3 data as real chapter audio is.
			byte[] audio = new byte[book(parts[2]).getInt("section_size")];
			for (int i = 0; i < audio.length; i++) {
				audio[i] = (byte) (i * 31 + parts[3].hashCode());
			}
			exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
			exchange.sendResponseHeaders(200, audio.length);
			// paced, as a real download is, so that it shows progress and can be stopped on its way
			try (OutputStream out = exchange.getResponseBody()) {
				for (int sent = 0; sent < audio.length; sent += AUDIO_CHUNK) {
					out.write(audio, sent, Math.min(AUDIO_CHUNK, audio.length - sent));
					out.flush();
					Thread.sleep(20);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} else if (path.endsWith(".png")) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(path.hashCode() | 0x404040).getRGB();
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			send(exchange, 200, out.toByteArray(), "image/png");
		} else {
			send(exchange, 404, new byte[0], "text/plain");
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static void json(HttpExchange exchange, JSONObject answer) throws IOException {
		send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
