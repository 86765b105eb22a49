// Stand-in for xUtils 2 ResponseInfo: what a request brought back (callers read the public field
// result, the body text).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;
	public final int statusCode;

	public ResponseInfo(T result, int statusCode) {
		this.result = result;
		this.statusCode = statusCode;
	}
}
