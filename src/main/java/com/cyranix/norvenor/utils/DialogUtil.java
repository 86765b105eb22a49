/*
 * Shared helper for dialogs, reached through the single instance returned by getInstance.
 * checkVersion compares Global.localVersion with Global.serverVersion: when the local version is
 * lower it shows an upgrade prompt that cannot be cancelled, and its confirm button starts
 * UpdateService; otherwise it deletes a leftover downloaded apk. showDialog builds CustomDialogs
 * that cannot be cancelled. getProgressDialog builds a spinner dialog that closeProgressDialog
 * later dismisses, and attaches any key listener set beforehand through setOnKeyListener.
 */
package com.cyranix.norvenor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.config.Global;
import com.cyranix.norvenor.customview.CustomDialog;
import com.cyranix.norvenor.service.UpdateService;

import java.io.File;

public class DialogUtil {

	/**
	 * Holds the last dialog built by showDialog.
	 */
	private CustomDialog customDialog;

	private static DialogUtil dialogUtil;

	private ProgressDialog pDialog;
	private DialogInterface.OnKeyListener onKeyListener;

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static DialogUtil getInstance() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil();
		}
		return dialogUtil;
	}

	/**
	 * @方法描述: 检查版本号
	 * @函数名: checkVersion
	 * @参数：@param context
	 * @返回值：void
	 */
	public void checkVersion(final Context context) {

		// Only a strictly lower local version prompts; equal versions go to the cleanup branch.
		if (Global.localVersion < Global.serverVersion) {// 需要更新
			CustomDialog.Builder alert = new CustomDialog.Builder(context);
			alert.setTitle("软件升级")
					.setMessage("发现新版本，建议您立即更新使用.")

					.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent updateIntent = new Intent(context,
											UpdateService.class);
									updateIntent.putExtra("titleId",
											R.string.app_name);
									// The service is started from the application object, not from
									// the dialog's context; titleId carries the app-name resource
									// id.
									BaseApplication.getInstance().startService(
											updateIntent);

									dialog.dismiss();
								}
							})

					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});

			// This is a local variable, not the customDialog field, so the field still refers to
			// the last showDialog dialog.
			CustomDialog customDialog = alert.create();
			customDialog.setCancelable(false);
			customDialog.show();

		} else {

			cheanUpdateFile();

		}

	}

	/**
	 * @方法描述: 清除升级文件
	 * @函数名: cheanUpdateFile
	 * @返回值：void
	 */
	private void cheanUpdateFile() {

		// The file is the app-name string plus ".apk" inside Global.downloadDir; the result of
		// delete is ignored.
		File updateFile = new File(Global.downloadDir, BaseApplication
				.getInstance().getResources().getString(R.string.app_name)
				+ ".apk");
		if (updateFile.exists()) {
			updateFile.delete();
		}
	}

	/**
	 * @方法描述: 显示dialog只有一个按钮，即单按钮提示
	 * @函数名: showDialog
	 * @参数：@param context
	 * @参数：@param title
	 * @参数：@param messege
	 * @参数：@param textPositive
	 * @参数：@param listenerPositive
	 * @返回值：void
	 */
	public void showDialog(final Context context, final String title,
			final String messege, String textPositive,
			DialogInterface.OnClickListener listenerPositive) {
		// Passes null for both the negative button text and its listener.
		showDialog(context, title, messege, textPositive, listenerPositive,
				null, null);
	}

	public void showDialog(Context context, String title, CharSequence messege,
			String textPositive, DialogInterface.OnClickListener listenerPositive,
			String negativeButtonText,
			DialogInterface.OnClickListener listenerNegative) {
		CustomDialog.Builder alert = new CustomDialog.Builder(context);
		alert.setTitle(title).setMessage(messege)
				.setPositiveButton(textPositive, listenerPositive)
				.setNegativeButton(negativeButtonText, listenerNegative);

		// Overwrites the field, so only the newest dialog is kept there.
		customDialog = alert.create();

		customDialog.setCancelable(false);
		customDialog.show();
	}

	/**
	 * @方法描述: 获取一个进度条对象
	 * @函数名: getProgressDialog
	 * @参数：@param context
	 * @参数：@return
	 * @返回值：ProgressDialog
	 */
	public ProgressDialog getProgressDialog(Context context, String msg) {

		// Each call makes a new dialog and overwrites pDialog, so closeProgressDialog dismisses
		// only the most recent one.
		pDialog = new ProgressDialog(context);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage(msg);
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		// Uses whatever listener was set before this call, which may be null; a listener set later
		// does not reach dialogs already built.
		pDialog.setOnKeyListener(onKeyListener);
		return pDialog;

	}

	public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		this.onKeyListener = onKeyListener;
	}

	/**
	 * @方法描述: 获取一个默认的dialog，提示信息“加载中，请稍候。。。”
	 * @函数名: getProgressDialog
	 * @参数：@param context
	 * @参数：@return
	 * @返回值：ProgressDialog
	 */
	public ProgressDialog getProgressDialog(Context context) {
		return getProgressDialog(context, "加载中，请稍候。。。");

	}

	public void closeProgressDialog() {
		// Does nothing if no dialog has been built yet or the latest one is not showing.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
}
