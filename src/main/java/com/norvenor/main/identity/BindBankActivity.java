/*
 * Collects a bank card number for the bank picked on the previous screen, posts it to
 * trade/bindCard, and on success opens H5PayActivity with the url the server returns. The spinner
 * and bankId both read the bank list held by global, which ChooseBankActivity hands over and
 * fills. The starting row comes from the "position" extra, and later spinner changes overwrite
 * bankId. The activity joins the BIND_CARD stack when its views are set up and leaves it in
 * onDestroy.
 */
package com.norvenor.main.identity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.adapter.BankListAdapter;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.trade.H5PayActivity;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定银行卡
 * 
 */
public class BindBankActivity extends BaseActivity {

	private NormalItemView normal_name, normal_cardnum, normal_telnum;
	private Spinner sp_bank;
	private TextView tv_submit;
	private int bankId;
	private int selctedIndex;
	private BankListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_binding_bank);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		normal_name = findById(R.id.normal_name);
		sp_bank = findById(R.id.spinner_bank);
		normal_cardnum = findById(R.id.normal_cardnum);
		normal_telnum = findById(R.id.normal_telnum);
		tv_submit = findById(R.id.tv_submit);

		tv_submit.setOnClickListener(this);
		sp_bank.setOnItemSelectedListener(clickListener);
		setTitleStr("绑定银行卡");
		getLeftTV().setOnClickListener(this);
		global.addStack(OperationType.BIND_CARD, this);
	}

	@Override
	public void initDataAfterOnCreate() {
		// ChooseBankActivity sends the tapped row minus one, so this index lines up with the list;
		// without the extra it falls back to the first bank.
		selctedIndex = intent.getIntExtra("position", 0);
		normal_name.setContextText(SharePreManager.getString("user_name", ""));
		normal_telnum.setContextText(SharePreManager.getString("user_phone", ""));
		adapter = new BankListAdapter(mContext, global.getBankList());
		sp_bank.setAdapter(adapter);
		sp_bank.setSelection(selctedIndex);// 设置初始位置
		// With an empty or missing list, bankId keeps its default 0 and the card is posted with
		// that id.
		if (global.getBankList() != null && global.getBankList().size() > 0) {
			bankId = global.getBankList().get(selctedIndex).bank_id;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			if (Utils.isFastClick(v)) {
				return;
			}
			// Only emptiness is checked here; the card number is sent as typed.
			String bank_num = normal_cardnum.getContextText().toString();
			if (TextUtils.isEmpty(bank_num)) {
				toShow("请输入银行卡号！");
				return;
			}
			// params is shared by every request of the activity, so it is cleared first and only
			// the keys below go out.
			params.clear();
			params.put("bankCard", bank_num);
			params.put("bankId", bankId);
			params.put("isQuick", "1");
			params.put("bindCardTeminal", "android");
			params.put("payChannelCode", "1");
			params.put("userId", SharePreManager.getString("uid", ""));
			requestData(HttpMethod.POST, "trade/bindCard", getString(R.string.submit_ing), requestCallBackBindCard);
			break;
		default:
			break;
		}
		// Clicks on other views, such as the title's left view registered in
		// initViewAfterOnCreate, are left to BaseActivity.onClick.
		super.onClick(v);
	}

	/**
	 * The spinner's adapter wraps the same global list, so a spinner position indexes that list
	 * directly.
	 */
	private AdapterView.OnItemSelectedListener clickListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			bankId = global.getBankList().get(position).bank_id;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/************************** 请求回调 ***************************/

	private TRequestCallBack requestCallBackBindCard = new TRequestCallBack() {

		// On success the H5 page receives the BIND_CARD type value; on failure the server's
		// message is shown and the user stays on the form.
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String message, boolean state) {
			if (state) {
				intent = new Intent(mContext, H5PayActivity.class);
				intent.putExtra("url", jData.optString("url"));
				intent.putExtra("type", OperationType.BIND_CARD.getValue());
				Utils.toLeftAnim(mContext, intent, false);
			} else {
				toShow(message);
			}
		}
	};

	/**
	 * Pairs with addStack in initViewAfterOnCreate.
	 */
	@Override
	protected void onDestroy() {
		global.removeStack(OperationType.BIND_CARD, this);
		super.onDestroy();
	}
}
