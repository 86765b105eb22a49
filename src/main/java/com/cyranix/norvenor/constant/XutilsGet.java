/*
 * Sends GET requests through xUtils HttpUtils and passes the body to a callback, either decrypted
 * with Des3 or as received, with "" standing for any failure. It also checks resident ID card
 * numbers: 15-digit numbers by birth date only, and 18-character ones by birth date and a weighted
 * check character.
 */
package com.cyranix.norvenor.constant;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * GET请求：参数放在地址后，结果在主线程回调；失败时回调空字符串
 */
public class XutilsGet {

	/**
	 * 请求结果回调
	 */
	public interface IOAuthCallBack {
		void getIoReturnJson(String returnJsonStr);
	}

	/**
	 * 请求并用Des3解密返回内容，回调解密后的json；网络错误或解密失败时回调""
	 */
	public static void getResultJsonStr(Context context, String url, RequestParams params,
			final IOAuthCallBack callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json;
				try {
					// A decryption failure is reported the same way as a network failure, so
					// callers cannot tell the two apart from the "" result.
					json = Des3.decode(responseInfo.result);
				} catch (Exception e) {
					e.printStackTrace();
					json = "";
				}
				callBack.getIoReturnJson(json);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.getIoReturnJson("");
			}
		});
	}

	/**
	 * 请求并回调原样（未解密）的返回内容；网络错误时回调""
	 */
	public static void getResultJsonStrA(String url, RequestParams params, final IOAuthCallBack callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				callBack.getIoReturnJson(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callBack.getIoReturnJson("");
			}
		});
	}

	/** 身份证号前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 身份证号是否合法：18位（前17位数字，出生日期有效，末位校验码正确，x不分大小写）或15位数字（出生日期有效）
	 */
	public static boolean isLegal(String idCardNo) {
		String id = idCardNo.toUpperCase();
		if (id.matches("\\d{15}")) {
			// Old 15-digit numbers hold a two-digit year at positions 6 to 11, so 19 is prefixed
			// before the date check.
			return isDate("19" + id.substring(6, 12));
		}
		if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		// For example, a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X.
		return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
		// over.
		format.setLenient(false);
		try {
			format.parse(yyyyMMdd);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
