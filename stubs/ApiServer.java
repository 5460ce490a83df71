/*
 * Stand-in for the magazine server, which can't be had here: the answers that the app asks for, over
 * HTTP on com.sun.net.httpserver, with its state in memory and its files in stubs/files/. Its
 * payment page (pay) stands in for the billing service and always answers unpaid: only a test's own
 * call to pay(orderId) marks an order paid. weibo_login stands in for the weibo sign-in.
 * Start: java stubs/ApiServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.*;

public class ApiServer {
	/** A magazine; month counts months from year 0, so that periods compare simply. */
	record Mag(String id, String title, String type, double price, int month) {
		String file() { return type.equals("pdf") ? "magazine.pdf" : "index.html"; }
	}

	/** An order of one magazine (magId) or of months from a start month. */
	public static class Order {
		public int id, startYear, startMonth, months;
		public String magId;
		double price;
		boolean paid;

		int start() { return startYear * 12 + startMonth - 1; }

		boolean covers(Mag m) { return m.id.equals(magId) || magId == null && m.price > 0 && start() <= m.month && m.month < start() + months; }
	}

	static final double ISSUE_PRICE = 5.0;
	static final File FILES = new File("stubs/files");
	final List<Mag> mags = List.of(new Mag("1", "汽车杂志 2026年11月", "pdf", 0, 2026 * 12 + 10),
			new Mag("2", "汽车杂志 2026年12月", "pdf", ISSUE_PRICE, 2026 * 12 + 11),
			new Mag("3", "汽车资讯精选", "article_mag", 0, 2026 * 12 + 11));
	public final String host;
	public int version = 1;
	/** The orders of the one user, reader / 123456, user_id 1. */
	public final List<Order> orders = new ArrayList<>();
	public final List<Map<String, Object>> feedback = new ArrayList<>(), comments = new ArrayList<>(),
			weibos = new ArrayList<>();

	public ApiServer(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		host = "http://localhost:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			try {
				byte[] data = handle(exchange);
				exchange.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
				if (data != null)
					exchange.getResponseBody().write(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			exchange.close();
		});
		server.start();
	}

	public static void main(String[] args) throws Exception {
		System.out.println("magazine server stand-in at " + new ApiServer(Integer.parseInt(args[0])).host);
	}

	/** Marks an order paid: the billing stand-in never does. */
	public synchronized void pay(int orderId) {
		orders.get(orderId - 1).paid = true;
	}

	synchronized byte[] handle(HttpExchange exchange) throws Exception {
		String action = exchange.getRequestURI().getPath().substring(1), files = host + "files/";
		if (action.startsWith("files/")) {
			File file = new File(FILES, action.substring(6));
			return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		}
		Map<String, Object> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = (pair + "=").split("=", 3);
			q.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
		}
		if (exchange.getRequestMethod().equals("POST"))
			parseMultipart(exchange, q);
		boolean user = "1".equals(q.get("user_id"));
		Mag mag = mags.stream().filter(m -> m.id.equals(q.get("mag_id"))).findFirst().orElse(null);
		String body;
		switch (action) {
		case "book_list":
			body = list(m -> Integer.parseInt(m.id) > Integer.parseInt(q.getOrDefault("max_id", "0").toString()));
			break;
		case "cfree_list":
			body = list(m -> m.price == 0);
			break;
		case "subscribe_list":
			body = list(m -> user && paid(m));
			break;
		case "ad":
			body = json("id", "1", "pic_url", files + "ad.png");
			if ("2".equals(q.get("ad_location")))
				body = "[" + body + "]";
			break;
		case "mag_detail":
			LocalDate today = LocalDate.now();
			if (mag == null)
				body = json("status", "0", "error_msg", "杂志不存在");
			else if ("buy".equals(q.get("type")))
				body = json("status", "1", "single_price", "" + mag.price, "six_months_issues", "6",
						"six_months_price", "" + 6 * ISSUE_PRICE, "year_issues", "12", "year_price",
						"" + 12 * ISSUE_PRICE, "start_year", "" + today.getYear(), "start_month",
						"" + today.getMonthValue());
			else if (!(mag.price == 0 || user && paid(mag)))
				body = json("status", "0", "error_msg", "请先购买本期杂志");
			else
				body = json("status", "1", "id", mag.id, "title", mag.title, "m_type", mag.type, "xtype", mag.type,
						"sort_id", "1111", "pic", files + "cover.png", "pic_size", size("cover.png"), "xfile_url",
						files + mag.file(), "xfile_size", size(mag.file()), "file_url", files + mag.file(), "file_size",
						size(mag.file()), "images_url", files + "cover.png", "images_size", size("cover.png"));
			break;
		case "mag_status":
			body = json("status", mag == null ? "-1" : mag.price == 0 || user && paid(mag) ? "1" : "0");
			break;
		case "login":
			body = "reader".equals(q.get("username")) && "123456".equals(q.get("password"))
					? json("status", "1", "user_id", "1") : json("status", "0", "msg_code", "102");
			break;
		case "user_info":
			String end = "";
			int sum = 0;
			double credits = 0;
			for (Order o : orders) {
				if (o.paid) {
					sum++;
					credits += o.price;
					int last = o.start() + o.months - 1;
					if (o.magId == null)
						end = String.format("%d-%02d", last / 12, last % 12 + 1);
				}
			}
			body = user ? json("status", "1", "end_time", end, "sum", "" + sum, "credits", "" + credits) : json("status", "0");
			break;
		case "version":
			body = json("version_code", "" + version, "version_name", version + ".0");
			break;
		case "order":
			Order order = new Order();
			try {
				if (q.containsKey("mag_id")) {
					order.magId = mag.id;
					order.price = mag.price;
				} else {
					order.startYear = Integer.parseInt((String) q.get("start_year"));
					order.startMonth = Integer.parseInt((String) q.get("start_month"));
					order.months = Integer.parseInt((String) q.get("months"));
					order.price = order.months * ISSUE_PRICE;
				}
			} catch (RuntimeException e) {
				order = null;
			}
			if (!user || order == null)
				return json("status", "0", "error_msg", user ? "订单信息不全" : "请先登录").getBytes(UTF_8);
			orders.add(order);
			order.id = orders.size();
			body = json("status", "1", "url", host + "pay?order_id=" + order.id);
			break;
		case "pay":
			Order o = orders.get(Integer.parseInt((String) q.get("order_id")) - 1);
			body = "<html><body><p>订单 " + o.id + "：" + o.price + "元</p><a href=\"pay_result?order_id=" + o.id
					+ "&status=" + (o.paid ? 1 : 0) + "\">完成支付</a></body></html>";
			break;
		case "weibo_login":
			body = "<html><body><a href=\"weibo_login_result?status=1\">授权</a></body></html>";
			break;
		case "feedback":
		case "comment":
		case "weibo_send":
			List<Map<String, Object>> kept = action.equals("feedback") ? feedback : action.equals("comment") ? comments : weibos;
			String[] required = action.equals("feedback") ? new String[] { "email", "content" }
					: new String[] { action.equals("comment") ? "content" : "uploadText" };
			if (Arrays.stream(required).anyMatch(k -> q.get(k) == null || q.get(k).toString().isBlank()))
				return json("status", "0", "error_msg", "内容不能为空").getBytes(UTF_8);
			kept.add(q);
			body = json("status", "1");
			break;
		default:
			return null;
		}
		exchange.getResponseHeaders().set("Content-Type", (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
		return body.getBytes(UTF_8);
	}

	boolean paid(Mag m) {
		return orders.stream().anyMatch(o -> o.paid && o.covers(m));
	}

	static String size(String name) {
		return "" + new File(FILES, name).length();
	}

	String list(Predicate<Mag> filter) {
		return mags.stream().filter(filter).map(m -> json("id", m.id, "title", m.title)).collect(Collectors.joining(",", "[", "]"));
	}

	static String json(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			sb.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"")
					.append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		return sb.append('}').toString();
	}

	/** The text parts of a multipart/form-data body as Strings, its file parts as byte[]. */
	static void parseMultipart(HttpExchange exchange, Map<String, Object> q) throws Exception {
		String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
		String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String headers = part.substring(0, split);
			byte[] content = part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1);
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			m.find();
			q.put(m.group(1), headers.contains("filename=") ? content : new String(content, UTF_8));
		}
	}
}
