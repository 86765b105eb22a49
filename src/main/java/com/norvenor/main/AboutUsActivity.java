/*
 * Shows the about screen, with links to the welcome pages, feedback, an update check and a hint on
 * following the account. Views are bound and listeners set in initViewAfterOnCreate, the dialogs
 * and version label are prepared in initDataAfterOnCreate, and onClick routes every tap. The
 * activity joins the global stack under GUIDE_PAGE when its views are set up and leaves it in
 * onDestroy, so those two calls must stay paired.
 */
package com.norvenor.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.FeedBackActivity;
import com.norvenor.activity.WelcomeActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.dialogs.LoadingDialog;
import com.norvenor.dialogs.UpgradeDialog;
import com.norvenor.enums.OperationType;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.utils.Utils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private UpgradeDialog upgradeDialog;
	private View view_update;
	private TextView tv_welcome;
	private TextView tv_feedback;
	private TextView tv_current_version;
	private TextView tv_focus_mb;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is in place before any base setup runs.
		setContentView(R.layout.act_more);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_welcome = findById(R.id.tv_welcome);
		tv_feedback = findById(R.id.tv_feedback);
		view_update = findById(R.id.view_update);
		tv_current_version = findById(R.id.tv_current_version);
		tv_focus_mb = findById(R.id.tv_focus_mb);

		tv_welcome.setOnClickListener(this);
		tv_feedback.setOnClickListener(this);
		view_update.setOnClickListener(this);
		tv_focus_mb.setOnClickListener(this);
		global.addStack(OperationType.GUIDE_PAGE, this);

		getLeftTV().setOnClickListener(this);
		setTitleStr(getResources().getString(R.string.about_us));
	}

	@Override
	public void initDataAfterOnCreate() {
		upgradeDialog = new UpgradeDialog(mContext);
		loadingDialog = new LoadingDialog(mContext);

		// Lets the update check run over mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Produces a label made of V followed by the app version, for example V2.1.0.
		tv_current_version.setText("V" + Utils.getVersion(mContext));
	}

	@Override
	protected void onDestroy() {
		global.removeStack(OperationType.GUIDE_PAGE, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_welcome:
			intent = new Intent(mContext, WelcomeActivity.class);
			Utils.toLeftAnim(mContext, intent, false);
			break;

		case R.id.tv_feedback:
			if (!global.isLogin()) {
				toShow(R.string.login_tip);
				Utils.toLeftAnim(mContext, new Intent(mContext, LoginActivity.class), false);
				// Returning here skips super.onClick, so a tap while logged out only shows the tip
				// and opens the login screen.
				return;
			}
			intent = new Intent(mContext, FeedBackActivity.class);
			Utils.toLeftAnim(mContext, intent, false);
			break;

		case R.id.view_update:
			// The callback dismisses this loading dialog first, whatever the status; when the
			// response is null, nothing else is shown.
			loadingDialog.showDialog("正在检查更新，请稍候...");
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateResponse) {
					loadingDialog.dismiss();
					if (updateResponse != null) {
						if (UmengUpdateAgent.isIgnore(mContext, updateResponse)) {
							toShow("暂无更新");
							return;
						}
						switch (updateStatus) {
							case 0: // has update
								if (!upgradeDialog.isShowing()) {
									// 文件大小（单位是字节）
									String apk_info = getString(R.string.apk_info_args, updateResponse.version, Formatter.formatFileSize(mContext, Long.valueOf(updateResponse.target_size)));
									// A check started from this screen never forces the upgrade,
									// and a dialog that is already showing is not opened again.
									upgradeDialog.showDialog(apk_info, updateResponse.updateLog, false, updateResponse);
								}
								break;

							default:
								toShow("暂无更新");
								break;
						}
					}
				}
			});
			// Auto popup is off, so the SDK shows no prompt of its own and only the listener above
			// decides what appears.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.update(mContext);
			break;
		case R.id.tv_focus_mb:
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setTitle("提示").setMessage("你可以在微信/微博 搜索框中搜索星辰财富，公众号点击关注即可！").setSingleBtn(true).createDialog().show();
			break;
		default:
			break;
		}
		// Every tap except the logged-out feedback case reaches the base handler, including the
		// title bar's left view, which has no case here.
		super.onClick(v);
	}
}
