/*
 * AsyncTask that fetches a template off the main thread, fills its numbered placeholders and shows
 * the page in a WebView on the main thread. doInBackground returns null on any failure.
 * onPostExecute turns that null into a toast instead of loading the page.
 */
package com.cyranix.norvenor.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.cyranix.norvenor.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 协议模板填充：后台下载xhtml模板，把其中的{0}、{1}……依次换成values中的值，在WebView中显示
 */
public class HtmlParser extends AsyncTask<Void, Void, String> {
	private WebView webView;
	private String templateUrl;
	private ArrayList<String> values;

	public HtmlParser(WebView webView, String templateUrl, Context context, ArrayList<String> values) {
		this.webView = webView;
		this.templateUrl = templateUrl;
		this.values = values;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(templateUrl).openConnection();
			// Connect and read each time out after 10 s, so a dead server ends the task with null
			// instead of hanging.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			connection.disconnect();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			String html = new String(out.toByteArray(), "UTF-8");
			for (int i = 0; i < values.size(); i++) {
				// Replaces every occurrence of {i}, and null values become empty. For example,
				// values ["A", null] turn {0} into A and {1} into nothing; a {2} would stay as
				// written.
				html = html.replace("{" + i + "}", values.get(i) == null ? "" : values.get(i));
			}
			return html;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String html) {
		if (html == null) {
			BaseApplication.getInstance().showToast("协议加载失败");
		} else {
			// The template url is the base URL, so relative links and images in the page resolve
			// against it.
			webView.loadDataWithBaseURL(templateUrl, html, "text/html", "UTF-8", null);
		}
	}
}
