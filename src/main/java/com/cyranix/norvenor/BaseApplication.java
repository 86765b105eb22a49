/*
 * Holds a static reference to the running Application, set in onCreate, and a list that activities
 * join through addActivity. onTerminate finishes every listed activity not already finishing and
 * then empties the list. Toasts use the application context, so they need no activity.
 */
package com.cyranix.norvenor;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 老版本的Application：记录打开的Activity，退出时全部关闭；提供全局Toast
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	/** 已打开的Activity，退出程序时逐个关闭 */
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance returns null.
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 将activity添加到application中，退出程序时可关闭所有Activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void showToast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 关闭所有记录的Activity
	 */
	@Override
	public void onTerminate() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
		super.onTerminate();
	}
}
