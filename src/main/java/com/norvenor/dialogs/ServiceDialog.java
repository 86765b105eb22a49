/*
 * Two-button dialog: cancel only dismisses, while call dismisses and then starts a direct phone
 * call to the number in the service_phone string resource, started through the context given to
 * the constructor.
 */
package com.norvenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;

/**
 * 联系客服：显示客服热线，点击拨打
 */
public class ServiceDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	public ServiceDialog(Context context) {
		super(context, R.style.dialog_style);
		mContext = context;
		setContentView(R.layout.dialog_service);
		((TextView) findViewById(R.id.tv_service_cancel)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_service_call)).setOnClickListener(this);
	}

	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_service_call:
			// Dismissed first so the dialog is no longer showing when the user comes back from the
			// dialer.
			dismiss();
			// 直接拨打客服热线，需要CALL_PHONE权限
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContext.getString(R.string.service_phone)));
			mContext.startActivity(intent);
			break;
		case R.id.tv_service_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
