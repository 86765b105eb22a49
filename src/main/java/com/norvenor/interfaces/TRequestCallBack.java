/*
 * Network request callback that carries the parsed object or array, a message and a success flag.
 */
package com.norvenor.interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求回调接口
 */
public interface TRequestCallBack {
	
	public void callBack(JSONObject jsonObj, JSONArray jsonArray, String message, boolean succeeded);
}
