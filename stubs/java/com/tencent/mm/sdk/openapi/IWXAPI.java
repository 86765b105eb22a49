/*
 * Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI). WeChat is not installed
 * here: isWXAppInstalled() is false and sendReq sends nothing. handleIntent reads a share result from
 * the intent that WXEntryActivity was started with: the int extra EXTRA_ERR_CODE ("errCode",
 * e.g. BaseResp.ErrCode.ERR_OK) becomes a BaseResp passed to onResp; an intent without it is not
 * WeChat's and is left alone.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	String EXTRA_ERR_CODE = "errCode";

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
