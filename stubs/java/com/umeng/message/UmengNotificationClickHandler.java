/*
 * Stand-in for Umeng push's notification click handler (com.umeng.message.UmengNotificationClickHandler).
 * handleMessage runs when the user taps a notification that PushAgent posted; it counts the click and
 * hands the message to dealWithCustomAction, which opens the app unless a subclass does otherwise.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void handleMessage(Context context, UMessage msg) {
		UTrack.getInstance(context).trackMsgClick(msg);
		dealWithCustomAction(context, msg);
	}

	public void dealWithCustomAction(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
