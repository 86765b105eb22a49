/*
 * Serializable pair of a text with either an int or an image URL; the constructor used decides
 * which one is filled, leaving the other at 0 or null. Both parsers take name as the text and
 * differ only in the JSON key read for the URL; a missing key becomes an empty string through
 * optString.
 */
package com.norvenor.mode;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 文字与数值（或文字与图片地址）的组合：枚举列表、文字样式片段、认证与保障资产图片
 */
public class TextValueObj implements Serializable {
	public String text;// 文字
	public int value;// 数值
	public String url;// 图片地址

	public TextValueObj(String text, int value) {
		this.text = text;
		this.value = value;
	}

	public TextValueObj(String text, String url) {
		this.text = text;
		this.url = url;
	}

	/**
	 * 借款认证项（product/borrowAuthList）：name 认证名称，url 认证图片
	 */
	public static TextValueObj parse(JSONObject jData) {
		return new TextValueObj(jData.optString("name"), jData.optString("url"));
	}

	/**
	 * 保障资产项（product/getEnsures）：name 资产名称，imgUrl 资产图片
	 */
	public static TextValueObj parseAssetDetail(JSONObject jData) {
		return new TextValueObj(jData.optString("name"), jData.optString("imgUrl"));
	}
}
