/*
 * Shows a pull-to-refresh list of products of one ProductType, chosen by the "type" intent extra,
 * and loads them with POST requests whose path depends on that type. The pull handlers set
 * pull_down and ask for the first or the next page. The shared requestCallBack then replaces or
 * extends the list field and hands it to the adapter. An INVEST_SUCCESS event from the event bus
 * reloads the first page, so the registration in initViewAfterOnCreate is paired with the
 * unregistration in onDestroy.
 */
package com.norvenor.main.financial.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.ProductType;
import com.norvenor.enums.TermType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.financial.adapter.FinancialListAdapter;
import com.norvenor.mode.ProductModel;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 理财 -- 收益列表
 * 
 */
public class FinancialListActivity extends BaseActivity implements PullToRefreshBase.OnPullRefreshListener<ListView> {

	private FinancialListAdapter adapter;
	private List<ProductModel> list = new ArrayList<ProductModel>();
	private String action_url;
	// 默认是宝盒，宝盒单独处理
	private ProductType productType = ProductType.REGULAR_PLAN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_normal_list_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {

		refresh_list = findById(R.id.refresh_list);
		Utils.initListView(refresh_list, screen_width, mContext, false);

		refresh_list.setOnRefreshListener(this);
		refresh_list.setRefreshing();

		// 返回键
		getLeftTV().setOnClickListener(this);

		eventBus.register(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		// 根据传过来的类型不同，请求不同的数据
		productType = ProductType.getType(intent.getIntExtra("type", 1));
		setTitleStr(productType.getText());
		if (productType == ProductType.REGULAR_PLAN) {
			action_url = "product/mbList";
			// The REGULAR_PLAN list is never paged, so only pull-down is enabled.
			refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (productType == ProductType.DIRECT_INVEST) {
			action_url = "product/looseList";
			refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		}

		adapter = new FinancialListAdapter(mContext, list, productType);
		refresh_list.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = true;
		requestFirstData(HttpMethod.POST, action_url, requestCallBack);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = false;
		if (productType == ProductType.REGULAR_PLAN) {
			// There is no next page for REGULAR_PLAN, so only the handler is signalled, with the
			// same message the callback sends after a load.
			handler.sendEmptyMessage(0);
			return;
		}
		requestMoreData(HttpMethod.POST, action_url, requestCallBack);
	}

	private TRequestCallBack requestCallBack = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
			if (success) {
				if (pull_down) {
					// A pull-down replaces the data, while a pull-up appends the next page to the
					// same list.
					list.clear();
				}

				if (productType == ProductType.REGULAR_PLAN) {
					// mbList
					Utils.JSonArray(jArray, new JsonInterface() {

						@Override
						public void parse(JSONObject jData, int index) {

							ProductModel productModel = ProductModel.parseDeposit(jData);
							// Products with any term other than MONTH are kept; MONTH products are
							// kept only when termRecruit is not 1.
							if (productModel.termType != TermType.MONTH) {// 理财计划不显示1个月的理财计划
								list.add(productModel);
							} else if (productModel.termRecruit != 1) {// 并且一个月只显示招募期的
								list.add(productModel);
							}

						}
					});

					adapter.refreshData(list);
				} else {
					// Example: page 2 of 3 gives true and page 3 of 3 gives false. A missing
					// totalPageNumber reads as 0, which gives false.
					has_more = current_page < jData.optInt("totalPageNumber") ? true : false;
					JSONArray jsonArray = jData.optJSONArray("list");
					Utils.JSonArray(jsonArray, new JsonInterface() {

						@Override
						public void parse(JSONObject jData, int index) {
							list.add(ProductModel.parseDirectInvest(jData));
						}
					});
					adapter.refreshData(list);
				}
			} else {
				toShow(msg);
			}
			// Sent after both success and failure, once any new data is in place.
			handler.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onEvent(UpdateTypeModel typeModel) {
		if (typeModel.updateType == UpdateType.INVEST_SUCCESS) {
			requestFirstData(HttpMethod.POST, action_url, requestCallBack);
		}
	}

}
