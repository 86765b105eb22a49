/*
 * Loads the quick-pay banks from data/quickBankList into a list with pull-to-refresh turned off.
 * Tapping a row opens BindBankActivity with that bank's index. One bankList instance backs the
 * adapter and is also given to global before the request starts. Banks appended by the callback
 * therefore show up in BindBankActivity through global.getBankList(). setRefreshing shows the
 * loading state, and the callback messages the handler once the request ends.
 */
package com.norvenor.main.identity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyranix.norvenor.activity.R;
import com.norvenor.adapter.BankListAdapter;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.BankModel;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择银行卡
 * 
 */
public class ChooseBankActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private BankListAdapter bankAdapter;
	private List<BankModel> bankList = new ArrayList<BankModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_normal_list_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		refresh_list = findById(R.id.refresh_list);

		Utils.initListView(refresh_list, screen_width, mContext, false);
		// This local params shadows the inherited request params within this method, and the cast
		// holds only while the list sits in a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refresh_list.getLayoutParams();
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.act_top_margin);
		refresh_list.setLayoutParams(params);
		refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
		getLeftTV().setOnClickListener(this);
		refresh_list.setOnItemClickListener(this);
		global.addStack(OperationType.BIND_CARD, this);
		refresh_list.setRefreshing();
	}

	@Override
	public void initDataAfterOnCreate() {
		setTitleStr("请选择银行卡");
		bankAdapter = new BankListAdapter(mContext, bankList);
		refresh_list.setAdapter(bankAdapter);
		// Set before the request, so global sees the list filling in place.
		global.setBankList(bankList);
		requestData(HttpMethod.POST, "data/quickBankList", "", requestCallBack);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent(mContext, BindBankActivity.class);
		// Click positions count the list's header row, so the first bank arrives as 1 and is sent
		// as 0.
		intent.putExtra("position", position - 1);
		Utils.toLeftAnim(mContext, intent, false);
	}

	@Override
	protected void onDestroy() {
		global.removeStack(OperationType.BIND_CARD, this);
		super.onDestroy();
	}

	/****************************************** 请求回调 *****************************************************/

	private TRequestCallBack requestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(final JSONObject jData, JSONArray jArray, String message, boolean state) {
			if (state) {
				Utils.JSonArray(jArray, new JsonInterface() {
					@Override
					public void parse(JSONObject obj, int i) {
						// Rows are appended without clearing, which leaves no duplicates only
						// because the list is requested once per activity.
						bankList.add(BankModel.parse(obj));
					}
				});
				bankAdapter.refreshData(bankList);
			} else {
				toShow(message);
			}
			// 通知handler请求已结束
			handler.sendEmptyMessage(0);
		}
	};
}
