/*
 * Real-name verification form. It checks the name, the ID number (non-empty, then Utils.isLegal)
 * and the agreement tick, then posts them with the stored uid and phone to trade/realName. On
 * success it stores has_identification, posts an AUTH_SUCCESS update on the event bus and moves to
 * IdentityAuthSuActivity. The agreement link first fetches the page address from
 * product/productAgreement and then opens it in NormalHtmlActivity. Both requests share the params
 * map, so each clears it before filling.
 */
package com.norvenor.main.identity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.AgreementType;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 身份认证
 * 
 */
public class IdentityAuthActivity extends BaseActivity {

	/**
	 * authentication_ic holds the ID number and authentication_name the real name.
	 */
	private NormalItemView authentication_name, authentication_ic;
	private TextView tv_submit, tv_check, tv_link2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_identity_authentication);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		authentication_name = findById(R.id.normal_authetication_name);
		authentication_ic = findById(R.id.normal_authetication_cardnum);
		tv_check = findById(R.id.tv_check);
		tv_submit = findById(R.id.tv_submit);
		tv_link2 = findById(R.id.identity_authentication_tv_useragree);

		tv_submit.setOnClickListener(this);
		tv_link2.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		setTitleStr("身份认证");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		// The agreement box starts ticked, so the form submits unless the user unticks it.
		tv_check.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if (Utils.isFastClick(v)) {
				return;
			}
			// The checks run in order: empty name, empty ID, ID failing Utils.isLegal, unticked
			// agreement. The first that fails shows its toast and stops the submit, so an ID of
			// "123" gets the same message as an empty one.
			String real_name = authentication_name.getContextText().toString();
			String id_num = authentication_ic.getContextText().toString();
			if (TextUtils.isEmpty(real_name)) {
				toShow("请输入真实姓名！");
				return;
			}
			if (TextUtils.isEmpty(id_num)) {
				toShow("请输入有效身份证号码！");
				return;
			}
			if (!Utils.isLegal(id_num)) {
				toShow("请输入有效身份证号码！");
				return;
			}
			if (!tv_check.isSelected()) {
				toShow("请先阅读《个人用户授权协议》！");
				return;
			}
			// params is cleared as in BindBankActivity, so no key of an earlier agreement request
			// goes along.
			params.clear();
			params.put("name", real_name);
			params.put("idCard", id_num);
			params.put("realNameTeminal", "android");
			params.put("payChannelCode", "1");
			params.put("userId", SharePreManager.getString("uid", ""));
			params.put("mobile", SharePreManager.getString("user_phone", ""));
			requestData(HttpMethod.POST, "trade/realName", getString(R.string.submit_ing), requestCallBackAuth);
			break;
		case R.id.tv_check:
			// The selected state is the only record of the tick, and the submit branch reads it
			// back.
			tv_check.setSelected(!tv_check.isSelected());
			break;
		case R.id.identity_authentication_tv_useragree:// 个人用户授权协议
			// This fetches the agreement page URL from the server before opening it; the name and ID
			// number of an earlier submission are not sent with it.
			params.clear();
			params.put("reqProduct", AgreementType.IDCERT.getValue());
			params.put("viewTerminal", "android");
			requestData(HttpMethod.GET, "product/productAgreement", "", requestCallBackAgreement);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/************************** 请求回调 ***************************/

	private TRequestCallBack requestCallBackAuth = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String message, boolean state) {
			if (state) {
				toShow("认证成功！");
				// SafeAuthActivity reads this flag on resume to show the verified state and to
				// allow card binding.
				SharePreManager.setBoolean("has_identification", true);
				eventBus.post(new UpdateTypeModel(false, UpdateType.AUTH_SUCCESS));
				// Unlike the agreement page opened below, this launch passes true as the third
				// toLeftAnim argument.
				Utils.toLeftAnim(mContext, new Intent(mContext, IdentityAuthSuActivity.class), true);
			} else {
				toShow(message);
			}
		}
	};

	private TRequestCallBack requestCallBackAgreement = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String message, boolean state) {
			if (state) {
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("title", "身份认证");
				// The agreement page address comes under "viewURL", not the "url" key used by the
				// bind-card response.
				intent.putExtra("url", jData.optString("viewURL"));
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				toShow(message);
			}
		}
	};

}
