/*
 * Lists the user's coupons of one status, paged from user/couponList in a pull-to-refresh list.
 * Arguments give the status filter, an optional product id and the planned investment amount.
 * Pull-down, refreshData and an exchange event reload page one, pull-up appends, and
 * requestCallBack merges each reply into the list the adapter shows. For unused coupons a tap
 * either activates a cash packet on the server or hands the coupon back as a result. The host must
 * implement HomePageFrag.FragmentCallbackListener, and the event-bus registration made in
 * initDataAfterOnCreate is undone in onDestroy.
 */
package com.norvenor.main.mine.cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CouponExchangeActivity;
import com.norvenor.base.BaseFragment;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.CouponStatusType;
import com.norvenor.enums.CouponType;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.home.HomePageFrag;
import com.norvenor.main.mine.cards.adapter.CouponAdapter;
import com.norvenor.mode.Coupon;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponFrag extends BaseFragment implements PullToRefreshBase.OnPullRefreshListener<ListView>, AdapterView.OnItemClickListener,View.OnClickListener{

	private CouponAdapter adapter;
	private TextView tv_submit;
	/**
	 * Shared with the adapter: callbacks change it, then refresh or notify the adapter.
	 */
	private List<Coupon> list = new ArrayList<Coupon>();
	private CouponStatusType couponStatusType = CouponStatusType.UN_UNSED;
	private double investAmount;
	private String productId;
	private HomePageFrag.FragmentCallbackListener fragListener;
	/**
	 * Last coupon tapped; requestCallBackDrawMoney removes it once activation succeeds.
	 */
	private Coupon coupon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentLayout(R.layout.frag_coupon);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		refresh_list = findById(R.id.refresh_list);
		tv_submit = findById(R.id.tv_submit);

		Utils.initListView(refresh_list, screen_width, mContext,true);
		tv_submit.setOnClickListener(this);
		refresh_list.setOnRefreshListener(this);
		refresh_list.setRefreshing();
	}

	@Override
	public void initDataAfterOnCreate() {
		eventBus.register(this);
		
		// Missing arguments fall back to status value 1 and an amount of 0, and with 0 no non-cash
		// coupon can be picked.
		couponStatusType = CouponStatusType.getType(getArguments().getInt("type", 1));
		investAmount = getArguments().getDouble("investAmount",0);
		productId = getArguments().getString("productId");
		
		// Only the unused view offers the exchange button and item taps.
		tv_submit.setVisibility(couponStatusType == CouponStatusType.UN_UNSED ? View.VISIBLE : View.GONE);

		adapter = new CouponAdapter(mContext, list,couponStatusType);
		refresh_list.setAdapter(adapter);

		// When given, productId stays in params for every later list request.
		if(!TextUtils.isEmpty(productId)){
			params.put("productId", productId);
		}
		
		if(couponStatusType == CouponStatusType.UN_UNSED)
			refresh_list.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = true;
		// The status filter goes into params here, and pull-up reuses whatever params already
		// hold.
		params.put("flag", couponStatusType.getValue());
		requestFirstData(HttpMethod.POST, "user/couponList", requestCallBack);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = false;
		requestMoreData(HttpMethod.POST, "user/couponList", requestCallBack);
	}
	
	private TRequestCallBack requestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,boolean success) {
			if(success){
				if (pull_down) {
					list.clear();
				}
				// On page 2 of 3 has_more is true, on page 3 of 3 false; a missing totalPageNumber
				// reads as 0, so false.
				has_more = current_page < jData.optInt("totalPageNumber");
				JSONArray jsonArray = jData.optJSONArray("list");
				Utils.JSonArray(jsonArray, new JsonInterface() {
					@Override
					public void parse(JSONObject jData, int index) {
						list.add(Coupon.parse(jData));
					}
				});
				adapter.refreshData(list);
			}else{
				toShow(msg);
			}
			// Sent after both success and failure.
			handler.sendEmptyMessage(0);
		}
	};
	
	@Override
	public void onAttach(Activity context) {
		//获取宿主FragmentActivity
		try {
			// Any host that doesn't implement the listener fails attach with a ClassCastException.
			fragListener = (HomePageFrag.FragmentCallbackListener)context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()+ " must implement OnArticleSelectedListener");  
		}
		super.onAttach(context);
	}
	
	@Override
	public void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	public void refreshData() {
		// The first page again, in place of the list, whatever paging came before.
		pull_down = true;
		current_page = 1;
		params.put("currentPageNumber", current_page);
		requestData(HttpMethod.POST, "user/couponList","", requestCallBack);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Item positions run one ahead of list indices: position 1 is list.get(0).
		coupon = list.get(position-1);
		// Cash packets are activated whatever the investment amount; other coupons can be picked
		// only when an amount above 0 was given.
		if(coupon.couponType == CouponType.CRASH_PACKET){
			params.put("couponCode", coupon.couponCode);
			requestData(HttpMethod.POST, "user/activateRed", "领取中，请稍候...", requestCallBackDrawMoney);
		}else{
			if(investAmount <= 0 || couponStatusType != CouponStatusType.UN_UNSED) return;
			// For example, investing 500 with a coupon minimum of 1000 shows a message and picks
			// nothing.
			if(investAmount != 0 && investAmount < coupon.minInvestAmount){
				toShow("您投资的金额小于优惠券"+coupon.minInvestAmount+"最低起投金额");
				return;
			}
			intent = new Intent();
			intent.putExtra("data", coupon);
			// The chosen coupon goes under the key "data" in the intent given to
			// Utils.toRightForResult.
			Utils.toRightForResult(mContext, intent);
		}
	}

	private TRequestCallBack requestCallBackDrawMoney = new TRequestCallBack() {
		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,boolean success) {
			if(success){
				// After activation the coupon leaves the list, the host is told through callback,
				// and a DRAW_CRASH_COUPON event goes out before the success dialog shows.
				list.remove(coupon);
				adapter.notifyDataSetChanged();
				fragListener.callback();
				eventBus.post(new UpdateTypeModel(false,UpdateType.DRAW_CRASH_COUPON));

				new CustomDialog.Builder(mContext)
				.setTitle("温馨提示")
				.setMessage("领取成功\n资金已存入账户余额")
				.setSingleBtn(true)
				.createDialog()
				.show();
				
			}else{
				toShow(msg);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			Utils.toLeftAnim(mContext, new Intent(mContext,CouponExchangeActivity.class), false);
			break;

		default:
			break;
		}
	}

	/**
	 * Only COUPON_EXCHANGE reloads; the DRAW_CRASH_COUPON event this fragment posts itself is
	 * ignored here.
	 */
	@Subscribe
	public void onEvent(UpdateTypeModel typeModel){
		if(typeModel.updateType == UpdateType.COUPON_EXCHANGE){
			// After an exchange the first page is reloaded with the same status filter, in place of
			// the list as a pull-down does.
			pull_down = true;
			params.put("flag", couponStatusType.getValue());
			requestFirstData(HttpMethod.POST, "user/couponList", requestCallBack);
		}
	}

}
