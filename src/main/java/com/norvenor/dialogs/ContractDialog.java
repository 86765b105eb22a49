/*
 * Dialog that asks for the last 8 digits of an ID number before a contract is shown. Both buttons
 * report through ClickListenerInterface and pass the dialog itself. The caller reads getEditText()
 * and decides whether to dismiss. The dialog closes on its own only when no listener is set.
 */
package com.norvenor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;

/**
 * 查看合同前的身份验证：输入身份证号码后8位
 * 两个按钮都只回调，是否关闭由调用者决定
 */
public class ContractDialog extends Dialog implements View.OnClickListener {

	private EditText et_id_num;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		/**
		 * @param isYes true为确定，false为取消
		 */
		void doConfirm(boolean isYes, ContractDialog dialog);
	}

	public ContractDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.dialog_contract);
		// Taps outside are ignored, but the back key can still cancel, and that calls no listener.
		setCanceledOnTouchOutside(false);
		et_id_num = (EditText) findViewById(R.id.et_id_num);
		((TextView) findViewById(R.id.tv_contract_cancel)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_contract_confirm)).setOnClickListener(this);
	}

	public EditText getEditText() {
		// Lets the caller read and check the entered digits.
		return et_id_num;
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, either button simply closes the dialog.
		if (clickListenerInterface == null) {
			dismiss();
			return;
		}
		switch (v.getId()) {
		case R.id.tv_contract_confirm:
			clickListenerInterface.doConfirm(true, this);
			break;
		case R.id.tv_contract_cancel:
			clickListenerInterface.doConfirm(false, this);
			break;
		default:
			break;
		}
	}
}
