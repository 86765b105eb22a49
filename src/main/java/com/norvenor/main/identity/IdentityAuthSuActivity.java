/*
 * Success screen after identity verification, with two choices: FinancialDetailActivity opened
 * with the EXPERIENCE_INVEST type, or the bind-card introduction. It does not join the BIND_CARD
 * stack itself. Both launches pass true as the third toLeftAnim argument.
 */
package com.norvenor.main.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.ProductType;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.utils.Utils;

/**
 * 认证成功
 * 
 */
public class IdentityAuthSuActivity extends BaseActivity {

	private TextView tv_experience, tv_bindingbank, tv_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_identity_success);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_img = findById(R.id.tv_img);
		tv_experience = findById(R.id.tv_experience);
		tv_bindingbank = findById(R.id.tv_bindingbank);
		setTitleStr("认证成功");
		getLeftTV().setOnClickListener(this);
		tv_experience.setOnClickListener(this);
		tv_bindingbank.setOnClickListener(this);

	}

	@Override
	public void initDataAfterOnCreate() {
		// The image is sized by Utils.getParamR_H from the screen width with the factor 0.891666.
		tv_img.setLayoutParams(Utils.getParamR_H(tv_img, screen_width, 0.891666));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_experience:
			intent = new Intent(mContext, FinancialDetailActivity.class);
			intent.putExtra("type", ProductType.EXPERIENCE_INVEST.getValue());
			Utils.toLeftAnim(mContext, intent, true);
			break;
		case R.id.tv_bindingbank:
			intent = new Intent(mContext, BindBankIntroduceActivity.class);
			Utils.toLeftAnim(mContext, intent, true);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

}
