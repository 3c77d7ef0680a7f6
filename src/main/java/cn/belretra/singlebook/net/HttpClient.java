/*
 * Blocking HTTP GET helpers that return the response body as a string and also report it to an
 * optional Handler. Further helpers build query strings from a map.
 */
package cn.belretra.singlebook.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public final class HttpClient {

	/**
	 * 
	 * @param handler
	 *            Handler
	 * @param what
	 *            请求标记，用户返回结果，handler根据此值返回对应的数据给调用者
	 * @param url
	 *            URL连接地址，注：已经包含了查询参数。
	 * @return 结果字符串
	 */
	public static String get(Handler handler, final int what, String url) {
		String str = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setReadTimeout(6 * 1000);
			conn.setConnectTimeout(6 * 1000);
			conn.setRequestMethod("GET");
			// Only a 200 response is read. Any other status, or any exception, leaves the result
			// null.
			int statusCode = conn.getResponseCode();
			if (statusCode == HttpURLConnection.HTTP_OK) {
				str = readStream(conn.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The handler is notified whatever the outcome, with the body (or null) under the data
			// key and with the caller's what value.
			if (null != handler) {
				Message msg = new Message();
				msg.what = what;
				Bundle bundle = new Bundle();
				bundle.putString("data", str);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}
		return str;
	}

	/**
	 * 
	 * @param url
	 *            URL连接地址，注：不包含查询参数。
	 * @param params
	 *            查询参数集合
	 * 
	 * @see #get(Handler, int, String)
	 */
	public static String get(Handler handler, final int what, String url,
			Map params) {
		String queryUrl = appendQuery(url);
		if (null != params) {
			queryUrl += toQuery(params);
		}
		return get(handler, what, queryUrl);
	}

	/**
	 * 读取输入流
	 */
	private static String readStream(InputStream is) {

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024 * 12];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Bytes are decoded with the platform default charset. After a read error, whatever was
		// already read is returned.
		return new String(bout.toByteArray());
	}

	/**
	 * 
	 * 在请求的URL地址后追加 “?”
	 */
	public static String appendQuery(String url) {
		if (url != null) {
			// A URL without ? gets one, and a URL already holding parameters gets &, so a?x=1
			// becomes a?x=1&. A URL ending in ? or & is left as it is.
			if (!url.contains("?")) {
				url += "?";
			} else if (url.contains("?") && !url.endsWith("?")
					&& !url.endsWith("&")) {
				url += "&";
			}
		}
		return url;
	}

	/**
	 * 
	 * 将查询参数集合Map转化成URL查询的参数
	 */
	public static String toQuery(Map param) {
		StringBuffer queryBuff = new StringBuffer();
		try {
			if (null != param) {
				Set<Map.Entry> entrySet = param.entrySet();
				for (Map.Entry entry : entrySet) {
					// Entries with null values are skipped. Keys are not encoded; values are
					// trimmed and URL-encoded as UTF-8, and the trailing & is removed.
					if (entry.getValue() != null) {
						queryBuff.append(entry.getKey())
								.append("=")
								.append(URLEncoder.encode(entry.getValue()
										.toString().trim(), "utf-8"))
								.append("&");
					}
				}
				if (queryBuff.length() > 0) {
					queryBuff.deleteCharAt(queryBuff.length() - 1);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return queryBuff.toString();
	}
}
