/*
 * Stand-in for the seller API (a test/demo stub, not the real service).
 * A loopback HTTP server (JDK com.sun.net.httpserver) answering the paths the app calls, with
 * its state in memory, seeded from stubs/seller-data.json (relative to the working directory).
 * This class does the HTTP side: routing on the request path, parameters from the query string,
 * from application/x-www-form-urlencoded bodies and from multipart/form-data bodies, and writing
 * the answers; SellerApi does the work.
 */
package sellerstub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import sellerstub.SellerData.Seller;

public class SellerApiServer {

	/** path (without the leading slash) -> the HTTP method it takes */
	private static final Map<String, String> ROUTES = new LinkedHashMap<String, String>();
	static {
		ROUTES.put("login", "POST");
		ROUTES.put("product/booking/list", "GET");
		ROUTES.put("product/attention/list", "GET");
		ROUTES.put("delivery/list", "GET");
		ROUTES.put("file/batchUpload", "POST");
		ROUTES.put("order/batchAdd", "POST");
		ROUTES.put("order/batchPay", "GET");
		ROUTES.put("order/list", "GET");
		ROUTES.put("order/delete", "GET");
		ROUTES.put("order/detail", "GET");
		ROUTES.put("product/pick/index", "GET");
		ROUTES.put("product/search", "GET");
		ROUTES.put("product/detail", "GET");
		ROUTES.put("product/favorite/add", "GET");
		ROUTES.put("AliPay/balance", "GET");
	}
	/** the base of the file URLs in file/batchUpload's answer */
	private static final String UPLOAD_PATH = "upload/";

	private final HttpServer server;
	private final SellerApi api;
	private final ObjectMapper mapper = new ObjectMapper();

	private SellerApiServer(HttpServer server, SellerApi api) {
		this.server = server;
		this.api = api;
	}

	/** port 0 = a free port; binds 127.0.0.1 */
	public static SellerApiServer start(int port) {
		try {
			SellerApi api = new SellerApi(SellerData.load(new File("stubs/seller-data.json")));
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			final SellerApiServer stub = new SellerApiServer(server, api);
			server.createContext("/", exchange -> stub.handle(exchange));
			server.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** optional argument: the port (default 8089); runs until killed */
	public static void main(String[] args) {
		SellerApiServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("seller API stub at " + stub.baseUrl());
	}

	/** a request: method, path without the leading slash, parameters and uploaded files */
	static class Request {
		String method;
		String path;
		Map<String, String> params = new LinkedHashMap<String, String>();
		List<Upload> uploads = new ArrayList<Upload>();
	}

	/** a file part of a multipart/form-data body */
	static class Upload {
		String name;
		String fileName;
		byte[] data;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Request r = parse(exchange);
			if (!ROUTES.containsKey(r.path)) {
				send(exchange, 404, "text/plain;charset=UTF-8", ("未知接口：" + r.path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (!ROUTES.get(r.path).equals(r.method)) {
				send(exchange, 405, "text/plain;charset=UTF-8", ("请使用" + ROUTES.get(r.path) + "请求").getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (r.path.equals("AliPay/balance")) {
				String page;
				synchronized (api) {
					page = api.balancePage(r.params);
				}
				send(exchange, page == null ? 404 : 200, "text/html;charset=UTF-8",
						(page == null ? "<html><body>商户不存在</body></html>" : page).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, Object> answer;
			synchronized (api) {
				answer = answer(r, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + UPLOAD_PATH);
			}
			send(exchange, 200, "application/json;charset=UTF-8", mapper.writeValueAsBytes(answer));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private Map<String, Object> answer(Request r, String uploadUrl) {
		Map<String, String> p = r.params;
		if (r.path.equals("login")) {
			return api.login(p);
		}
		Seller s = api.seller(p);
		if (s == null) {
			return SellerApi.reply(-1, new ArrayList<String>(Arrays.asList("登录已失效，请重新登录")));
		}
		switch (r.path) {
		case "product/booking/list": return api.bookingList(s, p);
		case "product/attention/list": return api.attentionList(s, p);
		case "delivery/list": return api.deliveryList(p);
		case "file/batchUpload": return api.upload(p, r.uploads, uploadUrl);
		case "order/batchAdd": return api.batchAdd(s, p);
		case "order/batchPay": return api.batchPay(s, p);
		case "order/list": return api.orderList(s, p);
		case "order/delete": return api.orderDelete(s, p);
		case "order/detail": return api.orderDetail(s, p);
		case "product/pick/index": return api.pickIndex();
		case "product/search": return api.search(p);
		case "product/detail": return api.productDetail(p);
		case "product/favorite/add": return api.favoriteAdd(s, p);
		default: throw new IllegalStateException("no endpoint for " + r.path);
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---------------------------------------------------------------- request parsing

	private static Request parse(HttpExchange exchange) throws IOException {
		Request r = new Request();
		r.method = exchange.getRequestMethod();
		r.path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		parseUrlEncoded(exchange.getRequestURI().getRawQuery(), r.params);
		byte[] body = exchange.getRequestBody().readAllBytes();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, boundary(contentType), r);
		} else if (body.length > 0) {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void parseUrlEncoded(String text, Map<String, String> params) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!key.isEmpty()) {
				params.put(key, value);
			}
		}
	}

	private static String boundary(String contentType) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
		return m.find() ? m.group(1).trim() : "";
	}

	/**
	 * Parts are "--boundary CRLF headers CRLF CRLF content CRLF", ended by "--boundary--".
	 * A part with a filename is an upload; any other part is a parameter.
	 */
	private static void parseMultipart(byte[] body, String boundary, Request r) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delimiter, start);
			int headersEnd = indexOf(body, headerEnd, start);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + headerEnd.length, Math.max(headersEnd + headerEnd.length, next - 2));
			String name = headerAttribute(headers, "name");
			String fileName = headerAttribute(headers, "filename");
			if (fileName != null) {
				Upload u = new Upload();
				u.name = name;
				u.fileName = fileName;
				u.data = content;
				r.uploads.add(u);
			} else if (name != null) {
				r.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerAttribute(String headers, String attribute) {
		Matcher m = Pattern.compile("[;\\s]" + attribute + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
