/*
 * Personal-centre fragment that reloads the user's profile each time it resumes or becomes visible
 * again. It shows balance, name, phone and verification state, and writes those values into
 * NorveNorActivity's shared preferences for other screens. Loading sends the device id as "imsi"
 * through XutilsGet, and the decrypted reply is checked for code "200" before its data is parsed
 * into PerCenInfoBean. Its buttons open the matching screens, and logout is handed to
 * NorveNorActivity.exitOnclick.
 */
package com.cyranix.norvenor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.activity.MoneyRecordActivity;
import com.cyranix.norvenor.activity.MyCardsActvity;
import com.cyranix.norvenor.activity.MyInvestmentrecordActivity;
import com.cyranix.norvenor.activity.NorveNorActivity;
import com.cyranix.norvenor.activity.PayMoneyActivity;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.activity.SafetyCertificationActivity;
import com.cyranix.norvenor.activity.WithdrawalActivity;
import com.cyranix.norvenor.constant.Const;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.constant.XutilsGet;
import com.cyranix.norvenor.mode.PerCenInfoBean;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;

/**
 * 个人中心（“我”）：显示用户信息和可用余额，并保存给其他页面用（userName、userPhone、myMoney、
 * withdrawalMoney、userBK、userAuthentication）；进入提现、充值、投资记录、资金记录、卡券、安全认证，退出登录
 */
@SuppressLint("NewApi")
public class PerCen extends Fragment implements View.OnClickListener {
	private TextView tv_tip, tv_money, tv_name, tv_tel, tv_auth;
	/**
	 * Groups digits and keeps two decimals, so 1234567.5 shows as 1,234,567.50.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_mine, container, false);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		tv_tip.setText("可用余额(元)");
		tv_money = (TextView) view.findViewById(R.id.tv_total_money);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_tel = (TextView) view.findViewById(R.id.fg_percen_tv_tel);
		tv_auth = (TextView) view.findViewById(R.id.tv_auth);
		view.findViewById(R.id.view_save_auth).setOnClickListener(this);
		view.findViewById(R.id.tv_draw_money).setOnClickListener(this);
		view.findViewById(R.id.tv_recharge).setOnClickListener(this);
		view.findViewById(R.id.tv_invest_record).setOnClickListener(this);
		view.findViewById(R.id.tv_amount_record).setOnClickListener(this);
		view.findViewById(R.id.view_my_card).setOnClickListener(this);
		view.findViewById(R.id.tv_logout).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	/**
	 * 再次切换到“我”时刷新
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only on becoming visible; hiding does not trigger a reload.
		if (!hidden) {
			loadData();
		}
	}

	/**
	 * 获取个人信息
	 */
	private void loadData() {
		// Without a network it only shows a toast and leaves the current values on screen.
		if (!IsNet.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "请连接网络！", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("imsi", NorveNorActivity.IMEI);
		XutilsGet.getResultJsonStr(getActivity(), Const.PERCEN, params, new XutilsGet.IOAuthCallBack() {
			@Override
			public void getIoReturnJson(String returnJsonStr) {
				// The reply can arrive after the fragment has detached; getActivity is then null
				// and the reply is dropped.
				if (getActivity() == null) {
					return;
				}
				// An empty string is XutilsGet's sign of a network or decryption failure.
				if ("".equals(returnJsonStr)) {
					Toast.makeText(getActivity(), "服务器连接失败！", Toast.LENGTH_SHORT).show();
				} else if ("200".equals(JSON.parseObject(returnJsonStr).getString("code"))) {
					// The data field is taken back as text and parsed a second time into
					// PerCenInfoBean.
					showInfo(JSON.parseObject(JSON.parseObject(returnJsonStr).getString("data"), PerCenInfoBean.class));
				} else {
					Toast.makeText(getActivity(), JSON.parseObject(returnJsonStr).getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showInfo(PerCenInfoBean info) {
		// A null name is stored as "", and the name view then shows the unverified-user label.
		String userName = info.getUserName() == null ? "" : info.getUserName();
		// Verification is judged only by a non-empty deposit account id; the stored flag is "1" or
		// "" rather than a boolean.
		boolean authenticated = !TextUtils.isEmpty(info.getDepositAccountid());
		SharedPreferences.Editor editor = NorveNorActivity.userSharedPreference.edit();
		editor.putString("userName", userName);
		editor.putString("userPhone", info.getPhone());
		// Amounts are stored as the plain string form of the values, not as the formatted text
		// shown on screen.
		editor.putString("myMoney", info.getAvailableMoney() + "");
		editor.putString("withdrawalMoney", info.getWithdrawmax() + "");
		editor.putInt("userBK", info.getUserBk());
		editor.putString("userAuthentication", authenticated ? "1" : "");
		// commit writes synchronously before the views update, so screens opened next read the new
		// values.
		editor.commit();

		tv_money.setText(decimalFormat.format(info.getAvailableMoney()));
		tv_name.setText("".equals(userName) ? "未认证用户" : userName);
		tv_tel.setText(info.getPhone());
		tv_auth.setText(authenticated ? "已认证" : "未认证");
	}

	@Override
	public void onClick(View v) {
		// Stays null for logout and unknown ids, so no screen is started for them.
		Class<?> screen = null;
		switch (v.getId()) {
		case R.id.view_save_auth:
			screen = SafetyCertificationActivity.class;
			break;
		case R.id.tv_draw_money:
			screen = WithdrawalActivity.class;
			break;
		case R.id.tv_recharge:
			screen = PayMoneyActivity.class;
			break;
		case R.id.tv_invest_record:
			screen = MyInvestmentrecordActivity.class;
			break;
		case R.id.tv_amount_record:
			screen = MoneyRecordActivity.class;
			break;
		case R.id.view_my_card:
			screen = MyCardsActvity.class;
			break;
		// Logout relies on the hosting activity being NorveNorActivity; the cast fails otherwise.
		case R.id.tv_logout:
			((NorveNorActivity) getActivity()).exitOnclick(v);
			break;
		default:
			break;
		}
		if (screen != null) {
			startActivity(new Intent(getActivity(), screen));
		}
	}
}
