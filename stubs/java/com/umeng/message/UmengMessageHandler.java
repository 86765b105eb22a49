/*
 * Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler). PushAgent.deliver
 * calls dealWithCustomMessage for a custom message and getNotification for a notification, then posts
 * the notification. The default notification is a plain one with the app's icon.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(getSmallIconId(context, msg)).setLargeIcon(getLargeIcon(context, msg));
		builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
		return builder.getNotification();
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
	}

	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
