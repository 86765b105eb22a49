/*
 * Handles a tap on a push notification by reading push_type, projectID and url from the message
 * extras. When the main screen is already running, all three are forwarded in a broadcast
 * protected by a permission, and whichever page receives it decides what to open. Otherwise the
 * handler itself opens the project detail or the web page in a new task.
 */
package com.norvenor.service;

import android.content.Context;
import android.content.Intent;

import com.norvenor.activity.SpecialHtmlActivity;
import com.norvenor.enums.NoticeType;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.readwrite.Global;
import com.norvenor.utils.Const;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

/**
 * 点击推送通知：push_type 001打开活动链接url，002打开投资项目projectID
 * 首页已启动时发广播交给当前页面打开，否则从通知直接打开对应页面
 */
public class CustomNotificationHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		Map<String, String> extra = msg.extra;
		// A message without extras has nothing to route, so the tap is ignored.
		if (extra == null) {
			return;
		}
		String push_type = extra.get("push_type");
		String projectID = extra.get("projectID");
		String url = extra.get("url");

		if (Global.getInstance(context).isMainLaunched()) {
			Intent intent = new Intent(Const.BrocastAction.ACTION_NOTICE_MSG);
			intent.putExtra("push_type", push_type);
			intent.putExtra("projectID", projectID);
			intent.putExtra("url", url);
			context.sendBroadcast(intent, Const.BrocastAction.NOTICE_MSG_PERMISSION);
		} else {
			Intent intent;
			switch (NoticeType.getType(push_type)) {
			case INVEST_PROJECT:
				intent = new Intent(context, FinancialDetailActivity.class);
				intent.putExtra("productId", projectID);
				break;
			case ACTION_URL:
			// Every type other than INVEST_PROJECT opens the web page with whatever url was sent.
			default:
				intent = new Intent(context, SpecialHtmlActivity.class);
				intent.putExtra("url", url);
				break;
			}
			// 返回时回到首页
			intent.putExtra("fromNotice", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
