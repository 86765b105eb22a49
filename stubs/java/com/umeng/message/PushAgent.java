/*
 * Stand-in for Umeng push's agent (com.umeng.message.PushAgent). No push service runs here:
 * enable() makes a device token locally (kept in the app's preferences) and hands it to the
 * callback; a host or test hands a message in with deliver(UMessage), which does what the push
 * service would: a custom message goes to the message handler's dealWithCustomMessage; a
 * notification is built by its getNotification and posted with NotificationManager, and its
 * content intent (a broadcast to a receiver registered here) runs the click handler's handleMessage.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PushAgent {
	private static final String ACTION_CLICK = ".umeng.message.NOTIFICATION_CLICK";
	private static final String EXTRA_ID = "umeng_notification_id";
	private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static PushAgent instance;

	private final Context context;
	private final Map<Integer, UMessage> posted = new HashMap<Integer, UMessage>();
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private boolean merge = true;
	private int lastId;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
		this.context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				UMessage msg = posted.remove(intent.getIntExtra(EXTRA_ID, -1));
				if (msg != null) {
					clickHandler.handleMessage(PushAgent.this.context, msg);
				}
			}
		}, new IntentFilter(this.context.getPackageName() + ACTION_CLICK));
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/** true: every notification replaces the previous one; false: each one is shown on its own. */
	public void setMergeNotificaiton(boolean merge) {
		this.merge = merge;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	/** The real agent reports an app start to Umeng's statistics; there is nothing to report to here. */
	public void onAppStart() {
	}

	/** Turns push on: the device token (made once, then kept) reaches the callback on the main thread. */
	public void enable(final IUmengRegisterCallback callback) {
		final String token = deviceToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onRegistered(token);
			}
		});
	}

	private String deviceToken() {
		SharedPreferences pref = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String token = pref.getString("device_token", null);
		if (token == null) {
			SecureRandom random = new SecureRandom();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 44; i++) {
				sb.append(TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
			}
			token = sb.toString();
			pref.edit().putString("device_token", token).commit();
		}
		return token;
	}

	/**
	 * Hands a push message to the app as the push service would, on the main thread (posted there when
	 * called from another thread). Returns the id the notification was posted under with
	 * NotificationManager; 0 for a custom message or when posted to the main thread.
	 */
	public int deliver(final UMessage msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(msg);
				}
			});
			return 0;
		}
		if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
			messageHandler.dealWithCustomMessage(context, msg);
			return 0;
		}
		Notification notification = messageHandler.getNotification(context, msg);
		int id = merge ? 1 : ++lastId;
		posted.put(id, msg);
		Intent click = new Intent(context.getPackageName() + ACTION_CLICK);
		click.setPackage(context.getPackageName());
		click.putExtra(EXTRA_ID, id);
		notification.contentIntent = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
		return id;
	}
}
