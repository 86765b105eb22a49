/*
 * Success screen after a card is bound, offering two next steps: the current-product screen, or
 * the financial list opened with the REGULAR_PLAN type. Unlike the other bind-card screens, it
 * joins the BIND_CARD stack in initDataAfterOnCreate rather than during view setup, and it leaves
 * the stack in onDestroy.
 */
package com.norvenor.main.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CurrentFinancialActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.ProductType;
import com.norvenor.main.financial.activity.FinancialListActivity;
import com.norvenor.utils.Utils;

/**
 * 绑定成功
 * 
 */
public class BindBankSuActivity extends BaseActivity {

	private TextView tv_current, tv_deposit, tv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_bindbank_success);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_img = findById(R.id.tv_img);
		tv_current = findById(R.id.tv_current);
		tv_deposit = findById(R.id.tv_deposit);

		tv_current.setOnClickListener(this);
		tv_deposit.setOnClickListener(this);

		getLeftTV().setOnClickListener(this);
		setTitleStr("绑卡成功");
	}

	@Override
	public void initDataAfterOnCreate() {
		global.addStack(OperationType.BIND_CARD, this);
		// The banner is sized by Utils.getParamR_H from the screen width and the fixed factor
		// 0.682291.
		tv_img.setLayoutParams(Utils.getParamR_H(tv_img, screen_width, 0.682291));
	}

	@Override
	protected void onDestroy() {
		global.removeStack(OperationType.BIND_CARD, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons launch with the third toLeftAnim argument set to true, while the bind-card
		// screens before this pass false.
		case R.id.tv_current:
			intent = new Intent(mContext, CurrentFinancialActivity.class);
			Utils.toLeftAnim(mContext, intent, true);
			break;
		case R.id.tv_deposit:
			intent = new Intent(mContext, FinancialListActivity.class);
			intent.putExtra("type", ProductType.REGULAR_PLAN.getValue());
			Utils.toLeftAnim(mContext, intent, true);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
