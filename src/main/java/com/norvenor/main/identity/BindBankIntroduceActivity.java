/*
 * Introduction screen for card binding: tapping tv_binding opens ChooseBankActivity, and the
 * screen stays on the BIND_CARD stack from view setup until onDestroy.
 */
package com.norvenor.main.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.OperationType;
import com.norvenor.utils.Utils;

/**
 * “绑定银行卡”介绍
 * 
 */
public class BindBankIntroduceActivity extends BaseActivity {

	private TextView tv_binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_bind_bank_introduction);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_binding = findById(R.id.tv_binding);

		tv_binding.setOnClickListener(this);
		setTitleStr("绑定银行卡");
		getLeftTV().setOnClickListener(this);
		global.addStack(OperationType.BIND_CARD, this);
	}

	@Override
	public void initDataAfterOnCreate() {

	}

	@Override
	protected void onDestroy() {
		global.removeStack(OperationType.BIND_CARD, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_binding:
			// No extras are passed; ChooseBankActivity loads its bank list itself.
			Utils.toLeftAnim(mContext, new Intent(mContext, ChooseBankActivity.class), false);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
