/*
 * Wraps one HttpURLConnection. Query parameters are joined into the URL before the connection
 * opens. Form fields collect in memory and go out with a fixed length on the first code(). code()
 * caches the status and body() caches the decoded text, so repeated reads do not touch the
 * connection again. Every IOException surfaces as the unchecked HttpRequestException.
 */
package com.yixia.upload.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request on HttpURLConnection. It is built fluently; the request goes out on the first
 * call of code(), body() or header(), except for send(), which streams its body at once.
 */
public class HttpRequest {

	/**
	 * Unchecked, so the fluent calls need no throws clauses; the IOException stays available as
	 * the cause.
	 */
	public static class HttpRequestException extends RuntimeException {
		public HttpRequestException(IOException cause) {
			super(cause);
		}
	}

	public interface OnReceiveProgress {
		void sendBuffSize(int buffSize);
	}

	private final HttpURLConnection connection;
	private ByteArrayOutputStream form;
	private OutputStream output;
	/**
	 * -1 marks a request that has not been sent; any real HTTP status is positive.
	 */
	private int code = -1;
	private String body;

	public HttpRequest(CharSequence url, String method) {
		try {
			connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setRequestMethod(method);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public static HttpRequest get(CharSequence url) {
		return new HttpRequest(url, "GET");
	}

	public static HttpRequest get(CharSequence url, Map<?, ?> params, boolean encode) {
		return get(append(url, params, encode));
	}

	public static HttpRequest post(CharSequence url) {
		return new HttpRequest(url, "POST");
	}

	public static HttpRequest post(CharSequence url, Map<?, ?> params, boolean encode) {
		return post(append(url, params, encode));
	}

	/** Adds params as a query, after '?' or, when the URL already has one, '&'. */
	private static String append(CharSequence url, Map<?, ?> params, boolean encode) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			for (Map.Entry<?, ?> e : params.entrySet()) {
				sb.append(sb.indexOf("?") < 0 ? '?' : '&');
				sb.append(encode ? encode(e.getKey()) : e.getKey()).append('=')
						.append(encode ? encode(e.getValue()) : e.getValue());
			}
		}
		return sb.toString();
	}

	private static String encode(Object o) {
		try {
			// Null becomes the empty string, so a null value produces "name=".
			return URLEncoder.encode(o == null ? "" : o.toString(), "UTF-8");
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public HttpRequest connectTimeout(int ms) {
		connection.setConnectTimeout(ms);
		return this;
	}

	public HttpRequest readTimeout(int ms) {
		connection.setReadTimeout(ms);
		return this;
	}

	public HttpRequest contentType(String type) {
		connection.setRequestProperty("Content-Type", type);
		return this;
	}

	public HttpRequest authorization(String value) {
		connection.setRequestProperty("Authorization", value);
		return this;
	}

	public HttpRequest headers(Map<String, String> headers) {
		for (Map.Entry<String, String> e : headers.entrySet()) {
			connection.setRequestProperty(e.getKey(), e.getValue());
		}
		return this;
	}

	/** Adds one url-encoded form field to the body; the first one sets the form Content-Type. */
	public HttpRequest form(Object name, Object value) {
		if (form == null) {
			form = new ByteArrayOutputStream();
			contentType("application/x-www-form-urlencoded; charset=UTF-8");
		} else {
			form.write('&');
		}
		// getBytes uses the platform charset, but URL-encoded text is pure ASCII, so the bytes are
		// the same as in UTF-8.
		byte[] field = (encode(name) + "=" + encode(value)).getBytes();
		form.write(field, 0, field.length);
		return this;
	}

	public HttpRequest form(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			form(e.getKey(), e.getValue());
		}
		return this;
	}

	/**
	 * Streams length bytes of f from offset as the body (-1: to the end of the file), reporting
	 * each buffer written to progress.
	 */
	public HttpRequest send(File f, int offset, int length, OnReceiveProgress progress) {
		RandomAccessFile in = null;
		try {
			in = new RandomAccessFile(f, "r");
			// Example: with a 1000-byte file and offset 200, length -1 sends 800 bytes, and length
			// 1000 is capped to the same 800.
			long left = length < 0 ? in.length() - offset : Math.min(length, in.length() - offset);
			connection.setDoOutput(true);
			// The length is declared before any byte is written, so the loop has to deliver
			// exactly that many bytes; otherwise closing the stream throws.
			connection.setFixedLengthStreamingMode(left);
			output = connection.getOutputStream();
			in.seek(offset);
			byte[] buf = new byte[16 * 1024];
			int n;
			// The cast cannot overflow because the value is at most 16384.
			while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) != -1) {
				output.write(buf, 0, n);
				left -= n;
				if (progress != null) {
					progress.sendBuffSize(n);
				}
			}
		} catch (IOException e) {
			throw new HttpRequestException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return this;
	}

	private void finishBody() throws IOException {
		// Form bodies are written here, after every field and the Content-Type have been set. If
		// send() already opened output, the form is skipped.
		if (form != null && output == null) {
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(form.size());
			output = connection.getOutputStream();
			form.writeTo(output);
		}
		if (output != null) {
			output.close();
		}
	}

	public int code() {
		if (code == -1) {
			try {
				finishBody();
				code = connection.getResponseCode();
			} catch (IOException e) {
				throw new HttpRequestException(e);
			}
		}
		return code;
	}

	public String body() {
		if (body == null) {
			InputStream in = null;
			try {
				in = code() < 400 ? connection.getInputStream() : connection.getErrorStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while (in != null && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				// Always decoded as UTF-8, whatever charset the response declares.
				body = out.toString("UTF-8");
			} catch (IOException e) {
				throw new HttpRequestException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return body;
	}

	public String header(String name) {
		code();
		return connection.getHeaderField(name);
	}

	public HttpURLConnection getConnection() {
		return connection;
	}
}
