package com.norvenor.interfaces;

import org.json.JSONObject;

/**
 * Json解析接口
 */
public interface JsonInterface {
	
	/**
	 * index is the position of jsonObj in the array.
	 */
	public void parse(JSONObject jsonObj, int index);	
}
