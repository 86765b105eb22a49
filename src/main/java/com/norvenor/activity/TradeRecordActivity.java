/*
 * Lists the user's capital log from "user/capitalLogList" in a pull-to-refresh list, filtered by a
 * TradeType picked from a drop-down menu. A pull-down or a menu choice sets pull_down and requests
 * the first page, so the shared callback clears the list before adding rows. A pull-up requests
 * more pages, which are appended. The menu slides in and out over 200 ms while a layer fades.
 * anim_ing blocks menu toggles until an animation ends. Back key, left button and touching the
 * layer each close an open menu first.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.adapter.TradeRecordAdapter;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.TradeType;
import com.norvenor.interfaces.IndexInteface;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.TradeInfo;
import com.norvenor.thirdparty.customview.DropDownMenuView;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeRecordActivity extends BaseActivity implements
		PullToRefreshBase.OnPullRefreshListener<ListView>, View.OnTouchListener {

	private TextView tv_menu;
	private TextView tv_layer;
	private DropDownMenuView view_drop_menu;

	private TradeRecordAdapter adapter;
	private List<TradeInfo> list = new ArrayList<TradeInfo>();

	/**
	 * Slide distance, read from the menu view at the moment it is toggled.
	 */
	private int menu_height;
	private boolean menu_is_show = false;
	/**
	 * True from the start of showMenu until its end listener runs.
	 */
	private boolean anim_ing;

	/**
	 * Current filter, sent as "type" with every list request; it starts at all records.
	 */
	private TradeType tradeState = TradeType.ALL_RECORDS;

	private IndexInteface indexInteface = new IndexInteface() {

		@Override
		public void callBack(int index, String title) {
			// A new filter reloads from the first page, so the old rows must be cleared.
			pull_down = true;
			tv_menu.setText(title);
			tradeState = TradeType.getType(index);
			params.put("type", tradeState.getValue());
			requestFirstData(HttpMethod.POST, "user/capitalLogList",
					requestCallBack);
			showMenu(false);
			tv_menu.setSelected(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_my_records);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		tv_menu = findById(R.id.tv_menu);
		view_drop_menu = findById(R.id.view_drop_menu);
		tv_layer = findById(R.id.tv_layer);
		refresh_list = findById(R.id.refresh_list);
		Utils.initListView(refresh_list, screen_width, mContext, true);

		refresh_list.setOnRefreshListener(this);
		refresh_list.setRefreshing();

		tv_menu.setOnClickListener(this);
		tv_layer.setOnTouchListener(this);

		setTitleStr("交易明细");
		tv_menu.setText("全部交易明细");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		adapter = new TradeRecordAdapter(mContext, list);
		refresh_list.setAdapter(adapter);

		// Fills the menu with the trade types; a pick comes back through indexInteface.
		view_drop_menu.refreshView(TradeType.getList(), indexInteface, 0, 0);
	}

	/**
	 * 
	 * 刷新
	 * 
	 * @param refreshView
	 * @see com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase.OnPullRefreshListener#onPullDownToRefresh(com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = true;
		params.put("type", tradeState.getValue());
		requestFirstData(HttpMethod.POST, "user/capitalLogList", requestCallBack);
	}

	/**
	 * 
	 * 加载
	 * 
	 * @param refreshView
	 * @see com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase.OnPullRefreshListener#onPullUpToRefresh(com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = false;
		params.put("type", tradeState.getValue());
		requestMoreData(HttpMethod.POST, "user/capitalLogList", requestCallBack);
	}

	/**
	 * 
	 * 返回键控制
	 * 
	 * @param event
	 * @return
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// While the menu is open, any key event only closes it and is consumed.
		if (menu_is_show) {
			showMenu(!menu_is_show);
			tv_menu.setSelected(false);
		} else if (!viewIsRefreshing()) {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * 
	 * 点击事件
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_menu:
			if (!anim_ing) {
				// Measured at tap time, when the menu has been laid out and its height is known.
				menu_height = view_drop_menu.getHeight();
				tv_menu.setSelected(!tv_menu.isSelected());
				showMenu(tv_menu.isSelected());
			}
			break;
		case R.id.tv_left:
			if (menu_is_show) {
				showMenu(!menu_is_show);
				tv_menu.setSelected(false);
			} else
				Utils.toRightAnim(mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * ＊方法描述： 显示菜单
	 * 
	 * @param show
	 */
	public void showMenu(boolean show) {
		anim_ing = true;
		if (show) {
			menu_is_show = true;
			view_drop_menu.setEnabled(true);
			view_drop_menu.setVisibility(View.VISIBLE);
			tv_layer.setVisibility(View.VISIBLE);
			TranslateAnimation animation = new TranslateAnimation(0, 0,
					-menu_height, 0);
			animation.setDuration(200);
			view_drop_menu.startAnimation(animation);
			AlphaAnimation animationLayResult = new AlphaAnimation(0, 1);
			animationLayResult.setDuration(200);
			tv_layer.startAnimation(animationLayResult);
			// On show, the end of the layer fade releases anim_ing; both animations last 200 ms.
			animationLayResult.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					anim_ing = false;
				}
			});
		} else {
			menu_is_show = false;
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					-menu_height);
			animation.setDuration(200);
			view_drop_menu.startAnimation(animation);
			AlphaAnimation animationLayResult = new AlphaAnimation(1, 0);
			animationLayResult.setDuration(200);
			tv_layer.startAnimation(animationLayResult);
			// On hide, views become invisible only after the slide ends so the slide-out stays
			// visible. setEnabled(false) turns the hidden menu off, and anim_ing is released at
			// the same moment.
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {

				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					view_drop_menu.setEnabled(false);
					view_drop_menu.setVisibility(View.INVISIBLE);
					tv_layer.setVisibility(View.INVISIBLE);
					anim_ing = false;
				}
			});
		}
	}

	/**
	 * 
	 * 触摸事件
	 * 
	 * @param v
	 * @param event
	 * @return
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		showMenu(false);
		tv_menu.setSelected(false);
		// Returning false leaves the touch unconsumed after the menu closes.
		return false;
	}

	private TRequestCallBack requestCallBack = new TRequestCallBack() {

		@Override
		public void callBack(JSONObject jData, JSONArray jArray, String msg,
				boolean isSuccess) {
			if (isSuccess) {
				if (pull_down) {
					list.clear();
				}
				// More pages remain while the current page is below the server total; page 2 of 3
				// gives true, page 3 of 3 gives false.
				has_more = current_page < jData.optInt("totalPageNumber");

				JSONArray jsonArray = jData.optJSONArray("list");
				Utils.JSonArray(jsonArray, new JsonInterface() {

					@Override
					public void parse(JSONObject jData, int i) {
						list.add(TradeInfo.parse(jData));
					}
				});

				// Rows are appended in server order, so a pull-up adds the new page below the
				// existing rows.
				adapter.refreshData(list);
			} else {
				toShow(msg);
			}
			// Sent after both success and failure.
			handler.sendEmptyMessage(0);
		}
	};

}
