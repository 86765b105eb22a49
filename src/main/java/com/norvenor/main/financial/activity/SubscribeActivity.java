/*
 * Lets the user subscribe a chosen amount to a demand-deposit product, capped at 100,000 minus
 * what they already hold and at what the product has left. Setup reads the product from the
 * launching intent, then sends two requests: one loads the user's balance and sets whether the
 * recharge button is enabled, and one learns whether the user has invested before. Tapping
 * subscribe validates the input and, on a first investment, shows a one-time notice. Otherwise it
 * stores a success model in the shared global, posts the order and opens the payment page returned
 * by the server. A recharge-success event reloads the balance.
 */
package com.norvenor.main.financial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.FirstInvestDialog;
import com.norvenor.enums.AgreementType;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.enums.ProductType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.trade.H5PayActivity;
import com.norvenor.main.trade.RechargeActivity;
import com.norvenor.mode.InvestSuccessModel;
import com.norvenor.mode.PersonalInfo;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 认购
 * 
 */

public class SubscribeActivity extends BaseActivity {

	private TextView tv_subscribe_img /** 标题图片 */
	, tv_remaining_money/** 剩余可用金额 */
	, tv_ines/** 我认购的金额 */
	, tv_recharge/** 充值 */
	, tv_show_agreement/** 查看合同 */
	, tv_subscribe_agreement/** 活期宝购买服务协议 */
	, tv_subscribe/** 开始认购 */
	;
	private String subscribe_buy_amount;// 获取输入的金额
	private String productId, productName;// 产品id，产品名字
	private EditText et_subscribe;// 输入购买金额
	private PersonalInfo personalInfo;// 个人信息

	/** 可用金额 */
	private double avaliableAmount,
	/** 我已经认购的金额 */
	currentAmount,
	/** 产品首页传过来的剩余可认购产品的剩余金额 */
	currentProductAmount,
	/** 我可以认购的最大金额 */
	avaliableSubscribeAmount,
	/** 我最终认购的金额 */
	subscribeAmount;

	/** 认购回调 */
	private TRequestCallBack requestCallBack = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean isSuccess) {
			if (isSuccess) {
				boolean isTester = jData.optBoolean("isTester");
				if (isTester) {
					toShow("当前用户为系统预留测试账户：投标成功!");
				} else {
					intent = new Intent(mContext, H5PayActivity.class);
					intent.putExtra("url", jData.optString("url"));
					intent.putExtra("type", OperationType.CURRENT_INVEST.getValue());
					Utils.toLeftAnim(mContext, intent, false);
				}
			} else {
				toShow(msg);
			}
		}
	};

	/**
	 * Starts false, so until the query below answers true, a tap on subscribe shows the
	 * first-invest notice instead of ordering.
	 */
	private boolean hasInvest = false;

	/**
	 * 查询是否第一次投资
	 */
	private TRequestCallBack hasInvestRequestCallBack = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean isSuccess) {
			if (isSuccess) {
				// A reply without the field counts as never invested.
				hasInvest = jData.optBoolean("hasInvest", false);
			} else {
				toShow(msg);
			}
		}
	};

	private FirstInvestDialog firstInvestDialog;
	private CallBackInterface callBackInterface = new CallBackInterface() {

		@Override
		public void dialogCallback(boolean isOK) {
			// The notice is shown once: whatever button is pressed, the next tap on subscribe
			// goes on to subscribe.
			hasInvest = true;// 点击按钮的回调；
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_subscribe);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_subscribe_img = findById(R.id.tv_subscribe_img);

		tv_remaining_money = findById(R.id.tv_remaining_money);
		tv_ines = findById(R.id.tv_ines_money);
		et_subscribe = findById(R.id.et_subscribe_amount);
		tv_recharge = findById(R.id.tv_recharge);

		tv_show_agreement = findById(R.id.tv_show_agreement);
		tv_subscribe_agreement = findById(R.id.tv_subscribe_agreement);
		tv_subscribe = findById(R.id.subscribe_buy);

		tv_subscribe.setOnClickListener(this);
		tv_recharge.setOnClickListener(this);
		tv_subscribe_agreement.setOnClickListener(this);
		tv_show_agreement.setOnClickListener(this);

		global.addStack(OperationType.CURRENT_INVEST, this);
		eventBus.register(this);
		getLeftTV().setOnClickListener(this);
		setTitleStr("认购");
	}

	@Override
	public void initDataAfterOnCreate() {
		productId = intent.getStringExtra("productId");
		productName = intent.getStringExtra("productName");
		currentAmount = intent.getDoubleExtra("currentHold", 0.0);
		currentProductAmount = intent.getDoubleExtra("currentLeftAmount", 0.0);

		// 认购上限减去已认购金额
		avaliableSubscribeAmount = (100000.0 - currentAmount);

		requestData(HttpMethod.POST, "user/userInfo", "", requestCallBackInfo);// 个人信息
		// 第一次是否投资
		requestData(HttpMethod.GET, "user/hasInvestWithPrincipal", null, hasInvestRequestCallBack);// 是否投资过
	
		// Takes the smaller of the personal limit and the product's remaining amount. Example:
		// limit 70,000 and 50,000 left gives 50,000, shown as "50,000.00".
		if (avaliableSubscribeAmount > currentProductAmount) {
			subscribeAmount = currentProductAmount;
		} else {
			subscribeAmount = avaliableSubscribeAmount;
		}

		tv_ines.setText(new DecimalFormat("###,###,##0.00").format(subscribeAmount));

		// 布局适配
		tv_subscribe_img.setLayoutParams(Utils.getParamL_H(tv_subscribe_img, screen_width, 0.484375));
		// 默认同意活期宝投资产品服务协议
		tv_subscribe_agreement.setSelected(true);
		// 第一次投资
		firstInvestDialog = new FirstInvestDialog(mContext, callBackInterface);
	}


	@Override
	protected void onDestroy() {
		// Undoes the event-bus registration and stack entry made in initViewAfterOnCreate.
		eventBus.unregister(this);
		global.removeStack(OperationType.CURRENT_INVEST, this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recharge://充值
			Utils.toLeftAnim(mContext, new Intent(mContext, RechargeActivity.class), false);
			break;
		case R.id.tv_show_agreement:// 查看合同
			// The agreement type and terminal are put into the shared params map that the
			// following request sends.
			params.put("reqProduct", AgreementType.HQTZ.getValue());
			params.put("viewTerminal", "android");
			// 查看合同后台接口
			requestData(HttpMethod.GET, "product/productAgreement", "", requestCallBackAgreement);

			break;
		case R.id.subscribe_buy:// 开始认购（购买）
			subscribe_buy_amount = et_subscribe.getText().toString().trim();
			// The decimal field also takes a lone ".", which is no amount.
			if (TextUtils.isEmpty(subscribe_buy_amount) || ".".equals(subscribe_buy_amount)) {
				toShow("认购金额不能为空");
				return;
			}
			// Only input of 1 or more gets past this check.
			if (Double.valueOf(subscribe_buy_amount) < 1) {
				toShow("认购金额不能小于1元");
				return;
			}
			if (!tv_subscribe_agreement.isSelected()) {
				toShow("请同意《活期宝盒产品投资服务协议》");
				return;
			}
			/** 判断是否第一次投资 */
			if (!hasInvest) {
				firstInvestDialog.showDialog();
				return;
			}

			// Saved before the order is sent, because the success screen reads the product name
			// and amount back from the global.
			global.setSuccessModel(new InvestSuccessModel(productName, Double.valueOf(subscribe_buy_amount), 0.0, 0.0,
					ProductType.CURRENT_TIME));
			// The amount is sent as the trimmed text typed, not as a reformatted number.
			params.put("amount", subscribe_buy_amount);
			params.put("productId", productId);
			requestData(HttpMethod.POST, "trade/demandInvest", null, requestCallBack);
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * 查看合同回调
	 */
	private TRequestCallBack requestCallBackAgreement = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if (isSuccess) {
				intent = new Intent(mContext, NormalHtmlActivity.class);
				intent.putExtra("title", "活期投资协议");
				intent.putExtra("url", jData.optString("viewURL"));
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				toShow(msg);
			}

		}
	};

	/**
	 * 个人信息回调
	 */
	private TRequestCallBack requestCallBackInfo = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
			if (isSuccess) {
				personalInfo = PersonalInfo.parse(jData);
				Utils.saveUserInfo(personalInfo,global);
				avaliableAmount = personalInfo.availableAmount;
				tv_remaining_money.setText(new DecimalFormat("###,###,##0.00").format(avaliableAmount));
				// The recharge button is enabled only when the shown subscribable amount exceeds
				// the balance. Example: 50,000 against 20,000 enables it, and 10,000 against
				// 20,000 disables it.
				if (subscribeAmount > personalInfo.availableAmount) {
					tv_recharge.setBackgroundResource(R.drawable.btn_normal);
					tv_recharge.setEnabled(true);
				} else {
					tv_recharge.setBackgroundResource(R.drawable.btn_normal_unclick);
					tv_recharge.setEnabled(false);
				}
				// This event carries a different type from RECHARGE_SUCCESS, so the handler below
				// does not react to it and no reload loop follows.
				eventBus.post(new UpdateTypeModel(false, UpdateType.PERSONAL_INFO_SUCCESS));
			} else {
				toShow(msg);
			}
		}
	};

	@Subscribe
	public void onEvent(UpdateTypeModel updateTypeModel) {//充值成功通知
		// Every other update type is ignored here.
		if (updateTypeModel.updateType == UpdateType.RECHARGE_SUCCESS) {
			requestData(HttpMethod.POST, "user/userInfo", "", requestCallBackInfo);// 个人信息
		}
	}
}
