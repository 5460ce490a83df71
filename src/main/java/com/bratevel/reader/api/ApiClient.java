/*
 * Sends GET and multipart POST requests to a configurable server and hands back the response body.
 * Every fetch method goes through request, which joins host, action and query, passes the url to
 * download and decodes the bytes as UTF-8. download and post share open for the connection and its
 * timeouts, read to drain the response, and copy for the byte loop. Exceptions are printed and
 * turned into a null result, so callers test for null instead of catching.
 */
package com.bratevel.reader.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Client of the magazine server: every request is a GET of host + action + "?" + query, and the
 * answer is the body as a String, or null on any failure.
 */
public final class ApiClient
{
	/**
	 * Read at every call, so assigning it redirects later requests; action is appended directly,
	 * so the value needs its trailing slash.
	 */
	public static String host = System.getProperty("api.url", "http://localhost:8080/");

	/**
	 * Every method is static, so this shared instance carries no state of its own.
	 */
	private static final ApiClient instance = new ApiClient();

	public static ApiClient getInstance() { return instance; }

	public static String fetchBookList(String query) { return request("book_list", query); }

	public static String fetchCfreeList(String query) { return request("cfree_list", query); }

	public static String fetchAd(String query) { return request("ad", query); }

	public static String fetchMagDetail(String query) { return request("mag_detail", query); }

	public static String fetchMagStatus(String query) { return request("mag_status", query); }

	public static String login(String query) { return request("login", query); }

	public static String fetchSubscribeList(String query) { return request("subscribe_list", query); }

	public static String fetchUserInfo(String query) { return request("user_info", query); }

	public static String request(String action, String query) {
		byte[] data = download(host + action + "?" + query);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * Buffers the whole body in memory; an HTTP error status makes getInputStream throw, so that
	 * case also gives null.
	 */
	public static byte[] download(String url) {
		try {
			return read(open(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * multipart/form-data POST: each value of params as a text part, each File of files as a file
	 * part under its key.
	 */
	public static String post(String action, Map params, Map files) {
		// The millisecond time makes the boundary; parts follow in a fixed order: all text params,
		// then all files, then the closing delimiter.
		String boundary = "----bratevel" + System.currentTimeMillis();
		try {
			HttpURLConnection connection = open(host + action);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = connection.getOutputStream();
			// params is iterated without a null check, so it must be non-null, while files may be
			// null.
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + String.valueOf(entry.getValue()) + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			if (files != null) {
				for (Iterator it = files.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					File file = (File) entry.getValue();
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					// The file is streamed in 8192-byte chunks, not loaded whole, and its stream
					// is closed before the next part's headers are written.
					InputStream in = new FileInputStream(file);
					copy(in, out);
					in.close();
					out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				}
			}
			// The closing delimiter ends with "--" and must come after the last part, or the
			// server cannot tell where the body ends.
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			out.close();
			// The response is read only after the request stream is closed; a failure anywhere in
			// the upload or the reply returns null.
			return new String(read(connection), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		// Chinese text and spaces in a query are escaped as Android's own client sends them;
		// escapes already made stay as they are.
		URL u = new URL(new URI(url.replace(" ", "%20")).toASCIIString());
		HttpURLConnection connection = (HttpURLConnection) u.openConnection();
		// Connect and read each time out after 10 seconds, and the timeout surfaces as an
		// exception that download and post turn into null.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static byte[] read(HttpURLConnection connection) throws Exception {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		return out.toByteArray();
	}

	/**
	 * Stops at end of stream, when read returns -1; copy never closes either stream, so its
	 * callers do that.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
	}
}
