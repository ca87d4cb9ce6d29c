package com.mireto;

import com.ed.TouSuUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {
	/**
	 * Posts params form-encoded, with the extra request headers when there are any, and gives back
	 * the reply's body, or null when the server can't be reached.
	 */
	public static String http_post(String url, Map<String, Object> params, Map<String, String> headers) {
		try {
			// Builds the form body with each key and value URL-encoded as UTF-8 and pairs joined
			// by '&', in the map's iteration order. For example, {a=1, b="x y"} gives a=1&b=x+y.
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// String.valueOf turns a null value into the text "null".
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// headers may be null. A header with the same name replaces the one set before,
			// including Content-Type.
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws an IOException on an error status, so an error reply also
			// gives null.
			return TouSuUtil.convertStreamToString(conn.getInputStream());
		} catch (IOException e) {
			return null;
		}
	}
}
