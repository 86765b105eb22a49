// Stand-in for xUtils 2 RequestParams: the query-string parameters of a request, in the order
// added. HttpUtils appends them URL-encoded (UTF-8) to the URL; a null value is sent empty.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String[]> queryStringParams = new ArrayList<String[]>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new String[] { name, value });
	}

	/** url with the parameters appended after '?' (or '&' when it already has a query). */
	public String appendTo(String url) {
		StringBuilder out = new StringBuilder(url);
		for (String[] param : queryStringParams) {
			char last = out.charAt(out.length() - 1);
			if (out.indexOf("?") < 0) {
				out.append('?');
			} else if (last != '?' && last != '&') {
				out.append('&');
			}
			out.append(encode(param[0])).append('=').append(encode(param[1]));
		}
		return out.toString();
	}

	private static String encode(String text) {
		try {
			return text == null ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
