/*
 * Dialog built through a Builder that collects a title, a message and up to two button texts with
 * listeners, then inflates dialog_custom in create. An empty title hides the title view, and a
 * null button text hides that button and the divider line. Clicking a button only calls its
 * listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Nothing here dismisses the
 * dialog, so each listener must do it.
 */
package com.cyranix.norvenor.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;

/**
 * 提示框：标题、内容、确定/取消按钮（按钮文字为空时不显示该按钮）；点按钮时回调监听，由调用者关闭
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		// Every dialog uses the dialog_style theme from resources.
		super(context, R.style.dialog_style);
	}

	public static class Builder {
		private Context context;
		private String title;
		private CharSequence message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Declared final so the click listeners below can hand this dialog to the caller's
			// listener.
			final CustomDialog dialog = new CustomDialog(context);
			dialog.setContentView(R.layout.dialog_custom);
			TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
			TextView tv_message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
			TextView tv_positive = (TextView) dialog.findViewById(R.id.tv_dialog_confirm);
			TextView tv_negative = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
			View tv_line = dialog.findViewById(R.id.tv_dialog_btn_line);

			if (TextUtils.isEmpty(title)) {
				tv_title.setVisibility(View.GONE);
			} else {
				tv_title.setText(title);
			}
			tv_message.setText(message);
			// Only null hides the button; an empty string still shows an empty button, unlike the
			// isEmpty test used for the title.
			if (positiveButtonText == null) {
				tv_positive.setVisibility(View.GONE);
				// The divider hides if either button is missing, so it shows only when both are
				// present.
				tv_line.setVisibility(View.GONE);
			} else {
				tv_positive.setText(positiveButtonText);
				tv_positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A button with text but a null listener still shows and does nothing when
						// clicked.
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			}
			if (negativeButtonText == null) {
				tv_negative.setVisibility(View.GONE);
				tv_line.setVisibility(View.GONE);
			} else {
				tv_negative.setText(negativeButtonText);
				tv_negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
			}
			return dialog;
		}
	}
}
