/*
 * Shows a list of either MB plans or scattered-loan plans, chosen by the "kind" intent extra ("1"
 * or "2"), with pull-to-refresh and paging. initView picks the title, adapter and pull-to-load
 * setting for that kind. loadData asks the shared XutilsTool instance to fetch the matching URL
 * and hands it the adapter, backing list and list view. The XListView callbacks onRefresh and
 * onLoadMore adjust the page and lists before calling loadData again. Tapping a row opens the
 * detail screen for that kind with the row's projectID.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.adapter.FinancialListAdapter;
import com.cyranix.norvenor.adapter.ScattplanListAdapter;
import com.cyranix.norvenor.bean.AppBaenSingle;
import com.cyranix.norvenor.bean.AppListBean;
import com.cyranix.norvenor.bean.IndexMbplan;
import com.cyranix.norvenor.bean.IndexScattplan;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.XutilsTool;
import com.cyranix.norvenor.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FinancialActivity extends Activity implements XListView.IXListViewListener {
    private XListView listview;
    private List<IndexMbplan> mbList;
    private List<IndexScattplan.ListEntity> scattList;
    private FinancialListAdapter mbAdapter;
    private ScattplanListAdapter scanttAdapter;
    /**
     * Expects the intent extra "1" or "2". Any other value leaves the title unset, no adapter
     * attached and nothing loaded.
     */
    private String kind;
    /**
     * Page number used only for kind "2". It starts at 1 and is placed, encoded, into the
     * scattered-plan URL.
     */
    private int page = 1;
    private TextView tv_title;
    private ImageButton imgbtn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((BaseApplication) getApplication()).addActivity(this);
        setContentView(R.layout.financial_listview_layout);
        kind = getIntent().getStringExtra("kind");
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 实例化变量
     */
    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
        imgbtn_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
        if ("1".equals(kind)) {
            tv_title.setText("MB计划");
        } else if ("2".equals(kind)) {
            tv_title.setText("散标计划");
        }

        mbList = new ArrayList<IndexMbplan>();
        scattList = new ArrayList<IndexScattplan.ListEntity>();
        listview = (XListView) findViewById(R.id.financial_listvie_layout_listview);
        listview.setPullLoadEnable(true);
        if ("1".equals(kind)) {
            mbAdapter = new FinancialListAdapter(mbList, FinancialActivity.this);
            listview.setAdapter(mbAdapter);
            // MB plans load as one list, so pull-to-load is turned off again for kind "1".
            listview.setPullLoadEnable(false);
        } else if ("2".equals(kind)) {
            scanttAdapter = new ScattplanListAdapter(scattList, FinancialActivity.this);
            listview.setAdapter(scanttAdapter);
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myIntent = null;
                if ("1".equals(kind)) {
                    myIntent = new Intent(FinancialActivity.this,
                            MBPlanDetailsActivity.class);
                    // Row positions are one ahead of the backing list: the code reads index
                    // position - 1, so the row at position 1 is item 0.
                    myIntent.putExtra("projectID",
                            mbList.get(position - 1).getProjectID());
                } else

                if ("2".equals(kind)) {
                    myIntent = new Intent(FinancialActivity.this,
                            InvestmentDetailsActivity.class);
                    myIntent.putExtra("projectID",
                            scattList.get(position - 1).getProjectID());
                }
                // A row view carrying any tag under R.id.tag_first is treated as not yet available
                // and only shows a toast.
                if (view.getTag(R.id.tag_first) == null) {
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);

                } else {
                    BaseApplication.getInstance().showToast("该标暂未上线");
                }
            }
        });
        listview.setXListViewListener(this);

        imgbtn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void loadData() {
        if ("1".equals(kind)) {
            XutilsTool.getInstance().getData(1, Urls.URL_INDEX_MBPLAN, mbAdapter,
                    mbList, new TypeReference<AppListBean<IndexMbplan>>() {
                    }, listview);
        } else if ("2".equals(kind)) {

            // The page is encoded with XutilsTool.enCode and put into the URL pattern, so each
            // call requests only the current page.
            XutilsTool.getInstance().getData(
                    String.format(Urls.URL_INDEX_SCATTPLAN,
                            XutilsTool.enCode(page + "")), scanttAdapter, scattList,
                    new TypeReference<AppBaenSingle<IndexScattplan.ListEntity>>() {
                    }, listview);
        }

    }

    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Both lists are emptied and the page reset so the next fetch starts again from page 1.
        mbList.clear();
        scattList.clear();
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // For kind "2", page 1 becomes 2, and that page is requested without clearing scattList.
        // For kind "1", the list is cleared and the page set back to 1, so the whole list is
        // fetched again.
        page++;
        if (kind.equals("1")) {
            mbList.clear();
            page = 1;
        }
        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the handler of the shared XutilsTool instance whenever this screen stops.
        XutilsTool.getInstance().closeHandler();
    }

}
