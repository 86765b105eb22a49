/*
 * Home screen fragment: a pull-to-refresh list of plans under a header with an auto-scrolling
 * banner pager. onCreateView inflates both layouts and builds the list adapter over a shared list.
 * It then wires the views in initView and starts both requests in loadData. Refresh clears the
 * data and reloads it, while load-more only redraws after a delay. Banner auto-scroll runs between
 * onResume and onPause, and onStop closes XutilsTool's handler.
 */
package com.cyranix.norvenor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.activity.LoginActivity;
import com.cyranix.norvenor.activity.MBPlanDetailsActivity;
import com.cyranix.norvenor.activity.NorveNorActivity;
import com.cyranix.norvenor.activity.NoticeActivity;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.adapter.AutoImagePageAdapter;
import com.cyranix.norvenor.adapter.FinancialListAdapter;
import com.cyranix.norvenor.bean.AppListBean;
import com.cyranix.norvenor.bean.Banner;
import com.cyranix.norvenor.bean.IndexMbplan;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.customview.CirclePageIndicator;
import com.cyranix.norvenor.customview.auto.AutoScrollViewPager;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.XutilsTool;
import com.cyranix.norvenor.view.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "InflateParams"})
public class HomePage extends Fragment implements XListView.IXListViewListener {

    // The same list object is handed to the adapter and to XutilsTool.getData, so filling or
    // clearing it changes what the list shows.
    private List<IndexMbplan> list = new ArrayList<IndexMbplan>();
    private FinancialListAdapter financialListAdapter;
    private XListView mXListView;
    private View headView;
    private AutoScrollViewPager viewpager_banner;
    private CirclePageIndicator indicator;
    private List<Banner> banners;
    private AutoImagePageAdapter imagePageAdapter;
    private TextView tv_title;
    private ImageView imv_notice;
    private NorveNorActivity moonboxactivity;
    private String user_token;
    private View view;

    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the header's root layout params are not applied; this is why
        // the InflateParams lint warning is suppressed.
        headView = inflater.inflate(R.layout.fg_financial_listview_headview,
                null);
        view = inflater.inflate(R.layout.fg_homepager, container, false);
        // Created before initView, which sets it on the list view.
        financialListAdapter = new FinancialListAdapter(list, getActivity());
        moonboxactivity = (NorveNorActivity) getActivity();
        // initView must come before loadData, which passes mXListView and both adapters.
        initView();
        loadData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        // headview
        viewpager_banner = (AutoScrollViewPager) headView
                .findViewById(R.id.fg_homepager_viewpager_banner);
        indicator = (CirclePageIndicator) headView
                .findViewById(R.id.fg_homepager_indicator);
        banners = new ArrayList<Banner>();
        imagePageAdapter = new AutoImagePageAdapter(banners, getActivity());
        initViewPager();
        // head end
        tv_title = (TextView) view.findViewById(R.id.fg_home_tv_theme);
        tv_title.setText("月光宝盒");
        imv_notice = (ImageView) view.findViewById(R.id.fg_home_imv_notice);
        mXListView = (XListView) view.findViewById(R.id.fg_homepager_listview);
        // Adds the banner header only while the list reports at most one header. The click
        // handler's position-2 assumes two rows sit above the first plan.
        if (mXListView.getHeaderViewsCount() <= 1) {
            mXListView.addHeaderView(headView);
        }
        imv_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token is read at click time. An empty token, which is also the default when
                // none is stored, sends the user to the login screen instead of the notices.
                user_token = NorveNorActivity.userSharedPreference.getString("accessToken", "");
                if ("".equals(user_token)) {
                    BaseApplication.getInstance().showToast("请您先登录！");
                    Intent intent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(),
                            NoticeActivity.class);
                    startActivity(intent);
                }
            }
        });
        mXListView.setPullLoadEnable(true);
        mXListView.setAdapter(financialListAdapter);
        mXListView.setXListViewListener(this);

        // Runs after initViewPager has given the pager its adapter.
        indicator.setViewPager(viewpager_banner);

        mHandler = new Handler();

        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A row carrying a tag_first tag is treated as not yet available and only shows a
                // toast. Untagged rows open the plan details.
                if(view.getTag(R.id.tag_first)==null){
                    Intent myIntent = new Intent(getActivity(), MBPlanDetailsActivity.class);
                    // Subtracts the two rows above the list data; for example, position 2 maps to
                    // list item 0.
                    myIntent.putExtra("projectID", list.get(position-2).getProjectID());
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                }else{
                    BaseApplication.getInstance().showToast("该标暂未上线");
                }
            }
        });

    }

    private void initViewPager() {
        // Replaces the field with a new empty list. The adapter keeps the list it was built with,
        // and onRefresh later clears only this new one.
        banners = new ArrayList<Banner>();
        viewpager_banner.setAdapter(imagePageAdapter);
        // Keeps up to five pages on each side of the current banner alive.
        viewpager_banner.setOffscreenPageLimit(5);
        // The indicator forwards the pager's page-change events to the adapter.
        indicator.setOnPageChangeListener(imagePageAdapter);
    }

    /**
     * 数据加载
     */
    public void loadData() {
        // Requests page 1 of the plan list and hands over the shared list, adapter and list view.
        // The anonymous TypeReference subclass keeps the generic AppListBean<IndexMbplan> type
        // available at runtime for fastjson.
        XutilsTool.getInstance().getData(1, Urls.URL_INDEX_MBPLAN,
                financialListAdapter, list,
                new TypeReference<AppListBean<IndexMbplan>>() {}, mXListView);

        // Banner results go straight into the adapter's notifyDataSetChanged(List).
        XutilsTool.getInstance().getData(Urls.URL_INDEX_BANNER,
                new TypeReference<AppListBean<Banner>>() {},
                new XutilsTool.HttpListCallBack<Banner>() {
                    @Override
                    public void onSuccess(List<Banner> obj) {
                        imagePageAdapter.notifyDataSetChanged(obj);
                    }
                });
    }

    // Ends both the refresh and the load-more indicators.
    private void onLoad() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();
    }

    boolean flag = true;
    boolean botton = false;

    @Override
    public void onRefresh() {
        // Without a network, both indicators are stopped right away so the list doesn't stay in
        // its loading state.
        boolean isNetWork = IsNet.isNetworkConnected(getActivity());
        if(!isNetWork){  //网络没有连接
            BaseApplication.getInstance().showToast("网络无连接，请检查你的网络连接！");
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }else{
            // The lists are emptied before reloading so fresh results don't append to the old
            // ones.
            banners.clear();
            list.clear();
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // Fetches nothing new; after 2000 ms it redraws the list and stops the indicators. The
        // Handler was created in initView on the UI thread, so the Runnable runs there.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                financialListAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onStop() {
        // Closes XutilsTool's handler when the fragment leaves the screen.
        XutilsTool.getInstance().closeHandler();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        //启动图片自动滚动
        viewpager_banner.startAutoScroll(3000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //暂停图片滚动
        viewpager_banner.stopAutoScroll();
    }
}
