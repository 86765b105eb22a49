/*
 * General prompt dialog built through Builder. Its setters store the title, message, button mode
 * and callback. createDialog inflates dialog_custom, binds those values and returns the dialog
 * without showing it. Each button dismisses the dialog first and then calls dialogCallback, with
 * true for confirm and false for cancel.
 */
package com.norvenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.interfaces.CallBackInterface;

/**
 * 通用提示框：标题、内容，确定/取消两个按钮或只有一个确定按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.dialog_style);
	}

	public static class Builder {
		private Context mContext;
		private String title;
		private CharSequence message;
		private boolean singleBtn;
		private CallBackInterface callBackInterface;

		public Builder(Context mContext) {
			this.mContext = mContext;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 提示内容，可以是带样式的文字
		 */
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		/**
		 * true时只显示一个确定按钮
		 */
		public Builder setSingleBtn(boolean singleBtn) {
			this.singleBtn = singleBtn;
			return this;
		}

		/**
		 * 确定回调dialogCallback(true)，取消回调dialogCallback(false)
		 */
		public Builder callBack(CallBackInterface callBackInterface) {
			this.callBackInterface = callBackInterface;
			return this;
		}

		/**
		 * The caller still has to call show() on the result. Title, message and button mode are
		 * fixed here, but the callback field is read at click time, so a later callBack call still
		 * takes effect.
		 */
		public CustomDialog createDialog() {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setContentView(R.layout.dialog_custom);
			// 必须点按钮关闭，返回键和点外部都不关闭
			dialog.setCancelable(false);

			TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
			TextView tv_message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
			TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
			TextView tv_confirm = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
			View tv_btn_line = dialog.findViewById(R.id.tv_dialog_btn_line);

			// A null or empty title hides the title view entirely.
			if (TextUtils.isEmpty(title)) {
				tv_title.setVisibility(View.GONE);
			} else {
				tv_title.setText(title);
			}
			// The message is set as given, so any styling spans are kept.
			tv_message.setText(message);

			if (singleBtn) {
				// Hides both cancel and the divider, so confirm is the only button left.
				tv_cancel.setVisibility(View.GONE);
				tv_btn_line.setVisibility(View.GONE);
			}

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is already closed when the callback runs, for both buttons.
					dialog.dismiss();
					if (callBackInterface != null) {
						callBackInterface.dialogCallback(false);
					}
				}
			});
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (callBackInterface != null) {
						callBackInterface.dialogCallback(true);
					}
				}
			});
			return dialog;
		}
	}
}
