/*
 * Stand-in for Umeng push's message statistics (com.umeng.message.UTrack). There is no Umeng server
 * here, so a click or dismissal is written to the log.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage msg) {
		Log.i("UTrack", "click: " + msg.title + " " + msg.custom);
	}

	public void trackMsgDismissed(UMessage msg) {
		Log.i("UTrack", "dismissed: " + msg.title + " " + msg.custom);
	}
}
