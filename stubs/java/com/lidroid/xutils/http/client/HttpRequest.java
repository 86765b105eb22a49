// Stand-in for xUtils 2 HttpRequest; only its HttpMethod names are used (the callers send GET).
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
