/*
 * Security status screen. It shows whether the user is verified and has a bound card, read from
 * the has_identification and has_bind_card preferences. Other screens write these flags, so
 * refreshView runs on setup and again in every onResume. Returning from verification therefore
 * shows the new state. The rows open identity verification, the bind-card introduction (only once
 * verified), a login check before a gesture-password change, and the password change screen.
 */
package com.norvenor.main.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CreateGesturePasswordActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.main.user.LoginActivity;
import com.norvenor.main.user.ModifyPwdActivity;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Utils;

/**
 * 安全认证
 * 
 */
public class SafeAuthActivity extends BaseActivity {

	private NormalItemView safety_name, safety_bank, safety_modify, safety_pwd;
	/**
	 * Copies of the stored flags, refreshed by refreshView; onClick reads has_identification from
	 * the last refresh.
	 */
	private boolean has_identification, has_bind_card;
	private TextView tv_safety_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_safety_certification);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_safety_img = findById(R.id.tv_safety_img);
		safety_name = findById(R.id.normal_tv_safetyname);
		safety_bank = findById(R.id.normal_tv_safetybank);
		safety_modify = findById(R.id.normal_tv_modify);
		safety_pwd = findById(R.id.normal_tv_passward);

		safety_name.setOnClickListener(this);
		safety_bank.setOnClickListener(this);
		safety_modify.setOnClickListener(this);
		safety_pwd.setOnClickListener(this);
		setTitleStr("安全认证");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		tv_safety_img.setLayoutParams(Utils.getParamL_H(tv_safety_img, screen_width, 0.4843750));
		refreshView();
	}

	/**
	 * On first start refreshView runs twice, once here and once from initDataAfterOnCreate, which
	 * is harmless since it only rereads flags.
	 */
	@Override
	protected void onResume() {
		refreshView();
		super.onResume();
	}

	private void refreshView() {
		has_identification = SharePreManager.getBoolean("has_identification", false);
		has_bind_card = SharePreManager.getBoolean("has_bind_card", false);
		if (has_identification) {
			safety_name.setContextText("已认证");
			safety_name.setContentTextColor(R.color.safety_tv_green);
			// A verified row is disabled so it no longer responds to taps, and so the user cannot
			// verify again from here.
			safety_name.setEnabled(false);
		} else {
			safety_name.setContextText("未认证");
			safety_name.setContentTextColor(R.color.safety_tv_red);
			safety_name.setEnabled(true);
		}
		if (has_bind_card) {
			safety_bank.setContextText("已绑卡");
			safety_bank.setContentTextColor(R.color.safety_tv_green);
			safety_bank.setEnabled(false);
		} else {
			safety_bank.setContextText("未绑卡");
			safety_bank.setContentTextColor(R.color.safety_tv_red);
			safety_bank.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 5 comes from the gesture row in onClick: LoginActivity is opened with
		// forAuth. Only when it returns RESULT_OK does the gesture creation screen open in modify
		// mode; a cancel does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 5:
				intent = new Intent(mContext, CreateGesturePasswordActivity.class);
				intent.putExtra("modify", true);
				Utils.toLeftAnim(mContext, intent, false);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normal_tv_safetyname:// 姓名
			intent = new Intent(mContext, IdentityAuthActivity.class);
			Utils.toLeftAnim(mContext, intent, false);
			break;
		case R.id.normal_tv_safetybank:// 绑定银行卡
			// Binding a card needs verification first; without it the user only gets a toast and
			// BaseActivity.onClick is skipped.
			if (!has_identification) {
				toShow("请先进行实名认证！");
				return;
			}
			Utils.toLeftAnim(mContext, new Intent(mContext, BindBankIntroduceActivity.class), false);
			break;
		case R.id.normal_tv_modify:// 手势密码
			intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("forAuth", true);
			Utils.toLeftAnimForResult(mContext, intent, 5);
			break;
		case R.id.normal_tv_passward:// 登录密码
			Utils.toLeftAnim(mContext, new Intent(mContext, ModifyPwdActivity.class), false);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
}
