/*
 * Shows the launch screen and decides where to go next by racing a 3-second timer against a
 * version/UI request. handleMessage sets delay_exceed and the request callback sets
 * request_finish, and each checks the other's flag, so whichever finishes second calls turnToMain.
 * turnToMain opens the welcome or main screen, or a web screen when the response asks for it, and
 * has_skip lets only one call through. A skip tap navigates at once, and the "more" link blocks
 * automatic navigation.
 */
package com.norvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.MainActivity;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.utils.AnimationUtils;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 启动页面
 * 
 */
public class LauncherActivity extends BaseActivity implements Handler.Callback {

	private LinearLayout linear_view;
	private TextView tv_skip, tv_launcher_img, tv_skip_more;
	private String url;
	/**
	 * Counts failed requests; the callback allows one retry, so at most two requests are made.
	 */
	private int retry;
	/**
	 * Stays true unless a response's style is WAP, in which case turnToMain opens the returned url
	 * instead of a native screen.
	 */
	private boolean native_app = true;
	/**
	 * Set by turnToMain and by opening the "more" page; while true, turnToMain does nothing.
	 */
	private boolean has_skip = false;
	private boolean delay_exceed, request_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_launcher);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_skip = findById(R.id.tv_skip);
		tv_skip_more = findById(R.id.tv_skip_more);
		linear_view = findById(R.id.linear_view);
		tv_launcher_img = findById(R.id.tv_launcher_img1);
		tv_skip.setOnClickListener(this);
		tv_skip_more.setOnClickListener(this);
		tv_launcher_img.setLayoutParams(Utils.getParamL_WHT(tv_launcher_img, screen_width, 0.514062, 1.213414, 0.152));
		tv_skip_more.setLayoutParams(Utils.getParamL_WHT(tv_skip_more, screen_width, 0.365019, 0.293103, 0.13));
	}

	@Override
	public void initDataAfterOnCreate() {
		// Posts message 1 after 3000 ms to handleMessage on this thread, giving the screen its
		// minimum display time.
		new Handler(this).sendEmptyMessageDelayed(1, 3000);
		params.put("versionName", Utils.getVersion(mContext));
		params.put("os", "android");
		requestData(HttpMethod.POST, "1.0/version/ui", null, requestCallBack);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus)
			AnimationUtils.showView(linear_view);
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_skip :
				// Cleared first because turnToMain does nothing while has_skip is true, which it
				// is after the "more" page was opened. Once the next screen is started this one is
				// finishing, and a tap starts nothing more.
				if (!isFinishing()) {
					has_skip = false;
					turnToMain();
				}
				break;
			case R.id.tv_skip_more :// 更多精彩
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("url", "http://wap.company.example/zhanlue.html");
				intent.putExtra("title", "月光宝盒");
				Utils.toLeftAnim(mContext, intent, false);
				// Holds the launcher here while the user is on the extra page, so the timer or
				// request cannot navigate underneath it; only tv_skip moves on afterwards.
				has_skip = true;
				break;
		}
		super.onClick(v);
	}

	private TRequestCallBack requestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
			if (success) {
				if (jData != null) {
					// Marked finished only when data arrived; a successful reply without data
					// skips the wait and navigates at once.
					request_finish = true;
					global.setforceVersion(jData.optString("forceUpgradeVersion", ""));
					// Only a style of "WAP" chooses the web entry point.
					if (jData.optString("style").equalsIgnoreCase("WAP")) {
						url = jData.optString("url");
						native_app = false;
					}
					// If the 3-second timer already fired, navigate now; otherwise handleMessage
					// will do it.
					if (delay_exceed)
						turnToMain();
				} else
					turnToMain();
			} else {
				toShow(msg);
				// The first failure sends one GET retry; a second failure goes on to the main flow.
				if (retry++ < 1)
					requestData(HttpMethod.GET, "1.0/version/ui", null, requestCallBack);
				else {
					request_finish = true;
					turnToMain();
				}
			}
		}
	};

	@Override
	public boolean handleMessage(Message message) {
		delay_exceed = true;
		if (request_finish)
			turnToMain();
		return false;
	}

	/**
	 * synchronized, together with the check-and-set of has_skip, means the first caller navigates
	 * and later calls return without effect.
	 */
	private synchronized void turnToMain() {
		if (!has_skip) {
			has_skip = true;
			if (native_app) {// 原生跳转
				// A missing flag counts as a first run, so the welcome screen is shown until that
				// preference is stored as false.
				if (SharePreManager.getBoolean("is_first_run", true))
					Utils.toLeftAnim(mContext, new Intent(mContext, WelcomeActivity.class), true);
				else {
					intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("needShow", true);
					Utils.toLeftAnim(mContext, intent, true);
				}
			} else {// 网页跳转
				intent = new Intent(mContext, SpecialHtmlActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("appStyle", true);
				Utils.toLeftAnim(mContext, intent, true);
			}
		}
	}
}
