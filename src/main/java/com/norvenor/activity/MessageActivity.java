/*
 * Shows the message list with pull-to-refresh paging. Pull-down requests the first page and
 * pull-up the next one, and both feed the same callback. The callback uses pull_down to decide
 * whether to replace or append the list, then updates has_more from the reported page total.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.adapter.MessageAdapter;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.Message;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements PullToRefreshBase.OnPullRefreshListener<ListView> {

	/**
	 * Shared with the adapter; it is filled in place and then passed to refreshData.
	 */
	private ArrayList<Message> list = new ArrayList<Message>();
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_normal_list_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewAfterOnCreate() {
		refresh_list = findById(R.id.refresh_list);
		Utils.initListView(refresh_list, screen_width, mContext, true);
		refresh_list.setOnRefreshListener(this);
		setTitleStr("消息中心");
		getLeftTV().setOnClickListener(this);
	}

	@Override
	public void initDataAfterOnCreate() {
		adapter = new MessageAdapter(mContext, list);
		refresh_list.setAdapter(adapter);
		refresh_list.setRefreshing();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Read by the callback to clear the list before adding the first page's items.
		pull_down = true;
		requestFirstData(HttpMethod.POST, "user/webMessageList", requestCallBack);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pull_down = false;
		requestMoreData(HttpMethod.POST, "user/webMessageList", requestCallBack);
	}

	private TRequestCallBack requestCallBack = new TRequestCallBack() {
		@Override
		public void callBack(final JSONObject jData, final JSONArray jArray, String msg, boolean success) {
			if (success) {
				if (pull_down)
					list.clear();
				// More pages remain while current_page is below the reported total, e.g. page 2 of
				// 3 gives true; a missing total reads as 0, giving false.
				has_more = current_page < jData.optInt("totalPageNumber");
				JSONArray jArrayData = jData.optJSONArray("list");
				Utils.JSonArray(jArrayData, new JsonInterface() {
					@Override
					public void parse(JSONObject jData, int index) {
						list.add(Message.parse(jData));
					}
				});
				adapter.refreshData(list);
			} else
				toShow(msg);
			// Sent after success and failure alike, so the handler's follow-up runs after every
			// response.
			handler.sendEmptyMessage(0);
		}
	};
}
