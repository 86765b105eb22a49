/*
 * Lists the assurance entries of one product in a pull-to-refresh list. The product id comes from
 * the intent extra "data" and is stored in params once. Each pull-down posts to
 * product/getEnsures, and the callback rebuilds list from the returned array through
 * TextValueObj.parseAssetDetail, then hands it to the adapter. Pull-up issues no request, and the
 * list is set to pull from the start only.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.adapter.AssetDetailsAdapter;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.JsonInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.TextValueObj;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshBase;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资产详情(保障信息)
 */

public class AssetDetailsActivity extends BaseActivity implements PullToRefreshBase.OnPullRefreshListener<ListView> {

    private String demandProductId;
    private List<TextValueObj> list = new ArrayList<TextValueObj>();
    private AssetDetailsAdapter adapter;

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
        refresh_list.setRefreshing();
        setTitleStr("金融资产详情");
        getLeftTV().setOnClickListener(this);
    }

    @Override
    public void initDataAfterOnCreate() {
        demandProductId = intent.getStringExtra("data");
        refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new AssetDetailsAdapter(mContext, list);
        refresh_list.setAdapter(adapter);
        // params keeps this entry, so every later pull-down resends the same product id.
        params.put("demandProductId", demandProductId);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pull_down tells the shared callback whether to clear list before adding the new rows.
        pull_down = true;
        requestFirstData(HttpMethod.POST, "product/getEnsures", requestCallBackAssetDetails);
    }

    private TRequestCallBack requestCallBackAssetDetails = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean state) {
            if (state) {
                // 如果是下拉,删除所有数据
                if (pull_down) {
                    // Clearing on pull-down makes a refresh replace the rows; with pull_down false
                    // the parsed rows would be appended to the existing ones.
                    list.clear();
                }
                // 资产详情信息(保障资产)
                Utils.JSonArray(jArray, new JsonInterface() {

                    @Override
                    public void parse(JSONObject object, int index) {
                        list.add(TextValueObj.parseAssetDetail(object));
                    }
                });
                adapter.refreshData(list);
            } else {
                toShow(msg);
            }
            // Message 0 is sent after success and failure alike, so whatever the handler does for
            // it is never skipped on an error.
            handler.sendEmptyMessage(0);
        }
    };

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pull_down = false;
        handler.sendEmptyMessage(0);
    }
}
