/*
 * Lists a user's investment records of one product type and status in a pull-to-refresh ListView.
 * initDataAfterOnCreate reads productType and status from the fragment arguments, chooses the
 * endpoint and fills the shared request params. Pull-down and pull-up then send the same url to
 * the base paging helpers. The shared callback parses each item into InvestRecord, replacing the
 * list on pull-down and appending on pull-up.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.adapter.MyInvestRecordAdapter;
import com.norvenor.base.BaseFragment;
import com.norvenor.enums.CurrentStatus;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.NormalStatus;
import com.norvenor.enums.ProductType;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.InvestRecord;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInvestRecordFrag extends BaseFragment implements PullToRefreshBase.OnPullRefreshListener<ListView> {
	private MyInvestRecordAdapter	adapter;
	private List<InvestRecord>	list	= new ArrayList<InvestRecord>();
	private ProductType			productType	= ProductType.CURRENT_TIME;	// 产品类型
	private CurrentStatus		currentStatus	= null;	// 活期的类型
	private NormalStatus			normalStatus	= null;	// 普通定期的类型
	private String				action_url	= "user/investListApp";	// 默认加载的地址
	private TRequestCallBack	requestCallBack	= new TRequestCallBack() {
													@Override
													public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean isSuccess) {
														if (isSuccess) {
															if (pull_down) {
																list.clear();
															}
															// For example, current_page 2 with totalPageNumber 3
															// leaves more pages, while a missing totalPageNumber
															// reads as 0 and ends paging.
															has_more = current_page < jData.optInt("totalPageNumber");
															JSONArray jsonArray = jData.optJSONArray("list");

															Utils.JSonArray(jsonArray, new JsonInterface() {
																@Override
																public void parse(JSONObject jData, int i) {
																	list.add(InvestRecord.parse(jData,productType));
																}
															});
															// 活期产品的奖息记录不显示
															if (productType == ProductType.CURRENT_TIME && currentStatus == CurrentStatus.PRIASE) {
																// Reward records for demand products are parsed and
																// then thrown away, so that tab always shows an
																// empty list.
																list.clear();
															}
															adapter.refreshData(list);
														} else {
															toShow(msg);
														}
														// The handler message is sent on both success and
														// failure.
														handler.sendEmptyMessage(0);
													}
												};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(R.layout.normal_list_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initViewAfterOnCreate() {
		refresh_list = findById(R.id.refresh_list);
		Utils.initListView(refresh_list, screen_width, mContext, true);
		refresh_list.setOnRefreshListener(this);
		refresh_list.setRefreshing();
	}
	
	@Override
	public void initDataAfterOnCreate() {
		// The adapter is built on the same list instance that the callback clears and fills.
		adapter = new MyInvestRecordAdapter(mContext, list);
		refresh_list.setAdapter(adapter);
		// The arguments must be present and carry productType and status.
		productType = ProductType.getType(getArguments().getInt("productType"));

		if (productType == ProductType.CURRENT_TIME) {// 活期的请求
			// Demand products use a separate endpoint that filters by "type", set from the status
			// argument.
			action_url = "product/completeDODList";
			currentStatus = CurrentStatus.getType(getArguments().getInt("status"));
			params.put("type", currentStatus.getValue());
		} else {// 普通定期类型的产品请求
			normalStatus = NormalStatus.getType(getArguments().getInt("status"));
			params.put("productType", productType.getValue());
			// The ALL status sends no investStatus, so only productType filters the request.
			if (normalStatus != NormalStatus.ALL) {
				params.put("investStatus", normalStatus.getValue());
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pull_down tells the callback whether to clear the list before adding the new page.
		pull_down = true;
		requestFirstData(HttpMethod.GET, action_url, requestCallBack);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = false;
		requestMoreData(HttpMethod.GET, action_url, requestCallBack);
	}
	
}
