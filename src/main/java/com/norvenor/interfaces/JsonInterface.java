package com.norvenor.interfaces;

import org.json.JSONObject;

/**
 * Json解析接口
 */
public interface JsonInterface {
	
	/**
	 * type tells the implementer which kind of payload jsonObj carries.
	 */
	public void parse(JSONObject jsonObj, int type);	
}
