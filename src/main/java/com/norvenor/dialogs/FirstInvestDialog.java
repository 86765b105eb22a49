/*
 * Non-cancelable notice about the first-investment reward. Both buttons dismiss the dialog first.
 * The rule button then opens NormalHtmlActivity with the rule page and its title and reports
 * false. Confirm reports true.
 */
package com.norvenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.utils.Const;
import com.norvenor.utils.Utils;

/**
 * 首次投资活期宝盒的提示：首投奖励说明，可查看活动规则
 * 点任何按钮都会回调
 */
public class FirstInvestDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private CallBackInterface callBackInterface;

	public FirstInvestDialog(Context context, CallBackInterface callBackInterface) {
		super(context, R.style.dialog_style);
		this.mContext = context;
		this.callBackInterface = callBackInterface;
		setContentView(R.layout.dialog_first_invest);
		// The back key does not close it; only the two buttons do.
		setCancelable(false);
		((TextView) findViewById(R.id.tv_first_rule)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_first_confirm)).setOnClickListener(this);
	}

	/**
	 * Does the same as show().
	 */
	public void showDialog() {
		show();
	}

	@Override
	public void onClick(View v) {
		// Dismissed before branching, so every click, even on an unknown id, closes the dialog.
		dismiss();
		switch (v.getId()) {
		case R.id.tv_first_rule:// 查看首投奖励规则
			Intent intent = new Intent(mContext, NormalHtmlActivity.class);
			intent.putExtra("url", Const.NewsIntroduce.FIRST_INVEST_RULE);
			intent.putExtra("title", mContext.getString(R.string.first_invest_rule_title));
			Utils.toLeftAnim(mContext, intent, false);
			if (callBackInterface != null) {
				// Reported after the rule page has been started; false tells the caller that
				// confirm was not pressed.
				callBackInterface.dialogCallback(false);
			}
			break;
		case R.id.tv_first_confirm:
			if (callBackInterface != null) {
				callBackInterface.dialogCallback(true);
			}
			break;
		default:
			break;
		}
	}
}
