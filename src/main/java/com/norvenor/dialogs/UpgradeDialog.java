/*
 * Update prompt driven by an UpdateResponse from the Umeng update library. showDialog fills in the
 * version info and the optional changelog, and for a forced update it hides the later button and
 * its divider and makes the dialog non-cancelable. Tapping update starts the download with the
 * stored response. A normal update then closes the dialog; a forced one keeps it on screen with
 * the button disabled.
 */
package com.norvenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

/**
 * 版本升级提示框：强制升级时没有"以后再说"，也不能取消
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

	private TextView tv_apk_info;
	private TextView tv_update_log;
	private TextView tv_later;
	private TextView tv_btn_line;
	private TextView tv_update;
	/**
	 * Set on every showDialog call and read by onClick to choose between dismissing and locking
	 * the button.
	 */
	private boolean force;
	private UpdateResponse updateResponse;

	public UpgradeDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.dialog_upgrade);
		tv_apk_info = (TextView) findViewById(R.id.tv_apk_info);
		tv_update_log = (TextView) findViewById(R.id.tv_update_log);
		tv_later = (TextView) findViewById(R.id.tv_later);
		tv_btn_line = (TextView) findViewById(R.id.tv_upgrade_btn_line);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_later.setOnClickListener(this);
		tv_update.setOnClickListener(this);
	}

	/**
	 * @param apkInfo 版本号和安装包大小
	 * @param updateLog 更新内容
	 * @param force 是否强制升级
	 * @param updateResponse 友盟返回的更新信息，点击更新时用它下载
	 */
	public void showDialog(String apkInfo, String updateLog, boolean force, UpdateResponse updateResponse) {
		this.force = force;
		this.updateResponse = updateResponse;
		tv_apk_info.setText(apkInfo);
		if (TextUtils.isEmpty(updateLog)) {
			tv_update_log.setVisibility(View.GONE);
		} else {
			tv_update_log.setVisibility(View.VISIBLE);
			tv_update_log.setText(updateLog);
		}
		tv_later.setVisibility(force ? View.GONE : View.VISIBLE);
		tv_btn_line.setVisibility(force ? View.GONE : View.VISIBLE);
		// The dialog object is reused, and a forced download from an earlier showing leaves this
		// button disabled with the downloading text, so both are restored here.
		tv_update.setEnabled(true);
		tv_update.setText(R.string.upgrade_now);
		// The back key cancels only a non-forced update; an outside touch never cancels in either
		// case.
		setCancelable(!force);
		setCanceledOnTouchOutside(false);
		if (!isShowing()) {
			show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_later:
			dismiss();
			break;
		case R.id.tv_update:
			UmengUpdateAgent.startDownload(getContext(), updateResponse);
			if (force) {
				// 强制升级：提示框留在前面，旧版本不能继续使用
				tv_update.setEnabled(false);
				tv_update.setText(R.string.upgrade_downloading);
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}
	}
}
