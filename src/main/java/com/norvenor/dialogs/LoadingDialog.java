/*
 * Modal waiting dialog that cannot be closed by an outside touch; showDialog swaps in the message
 * and shows the dialog only when it is hidden, so repeated calls just update the text.
 */
package com.norvenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;

/**
 * 加载等待框
 */
public class LoadingDialog extends Dialog {

	private TextView tv_loading;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_loading_style);
		setContentView(R.layout.dialog_loading);
		setCanceledOnTouchOutside(false);
		tv_loading = (TextView) findViewById(R.id.tv_loading);
	}

	/**
	 * 设置提示文字并显示
	 */
	public void showDialog(String text) {
		tv_loading.setText(text);
		if (!isShowing()) {
			show();
		}
	}
}
