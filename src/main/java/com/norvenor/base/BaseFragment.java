/*
 * Abstract base for the app's fragments, mirroring BaseActivity. onCreateView fills the shared
 * fields, inflates the layout set by setContentLayout once and then reuses it, and runs
 * initViewAfterOnCreate followed by initDataAfterOnCreate. Paged requests put currentPageNumber
 * and pageSize into the shared params map before sending, and handler ends pull-to-refresh when no
 * request goes out. isRefreshing is public so that an activity holding this fragment as
 * lastFragment can hold a back press while it refreshes.
 */
package com.norvenor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.readwrite.Global;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshGridView;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshScrollView;
import com.norvenor.thirdparty.pullToRefresh.PullToRefreshWebView;
import com.norvenor.utils.Const;
import com.norvenor.utils.THandler;
import com.norvenor.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {
    protected EventBus eventBus;
    protected Context mContext;
    protected ImageLoader imageLoader;
    protected int screen_width;
    protected int screen_height;
    protected View contentView;// 每一个Fragment所显示的View对象
    protected boolean has_more = true;
    protected boolean pull_down = true;
    protected int current_page = 1;
    protected int records_of_page = 10;
    protected PullToRefreshListView refresh_list;
    protected PullToRefreshGridView gridView;
    protected PullToRefreshScrollView scrollview;
    protected PullToRefreshWebView webView;
    protected Intent intent;
    private int layoutResId;// 每一个Fragment都有自己的布局资源id，用于获取自己的自定义布局
    private Toast toast;
    protected Global global;
    protected BaseFragment lastFragment;

    protected HashMap<String, Object> params = new HashMap<String, Object>();

    /**
     * Unlike the activity version, this calls onRefreshComplete on each attached view without
     * checking whether it is refreshing.
     */
    protected THandler handler = new THandler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != refresh_list) {
                refresh_list.onRefreshComplete();
            }
            if (null != gridView) {
                gridView.onRefreshComplete();
            }
            if (null != scrollview) {
                scrollview.onRefreshComplete();
            }
            if (null != webView) {
                webView.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields are set here rather than in onCreate, so they are ready only once the view is
        // being created; mContext is read again on every call.
        mContext = getActivity();
        imageLoader = ImageLoader.getInstance();
        global = Global.getInstance(mContext);
        screen_width = SharePreManager.getInt("screen_width", 1080);
        screen_height = SharePreManager.getInt("screen_height", 1920);
        toast = global.getToast();
        eventBus = EventBus.getDefault();
        // The view is inflated only on the first call. Later calls reuse it, so view state
        // survives when the fragment's view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(layoutResId, container, false);
        }
        // A view can have only one parent, and a reused view may still be attached to the old
        // container, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        // Both hooks run on every onCreateView, including when the view is reused, so they must
        // tolerate running again.
        initViewAfterOnCreate();
        initDataAfterOnCreate();
        return contentView;
    }

    protected <T> T findById(int id) {
        // Searches only this fragment's content view. Called before onCreateView, it throws
        // NullPointerException because contentView is still null.
        return (T) contentView.findViewById(id);
    }

    /**
     * 设置每一个Fragment所显示的资源，在使用当前Fragment之前必须调用此方法
     *
     * @param layoutResId
     */
    public void setContentLayout(int layoutResId) {
        // The id is read only when contentView is first inflated, so changing it afterwards has no
        // effect.
        this.layoutResId = layoutResId;
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    protected void toShow(String text) {
        // Null or empty text shows nothing. The Toast shared through global is reused, so a new
        // message replaces the current text.
        if (!TextUtils.isEmpty(text)) {
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * 显示Toast
     *
     * @param strId
     */
    protected void toShow(int strId) {
        toShow(getString(strId));
    }

    /**
     * 初始化时调用，用于初始化每个Fragment所要显示的View的信息，与 {@link #initDataAfterOnCreate()}一起使用
     */
    public abstract void initViewAfterOnCreate();

    /**
     * 初始化时调用，用于初始化具体显示的数据信息，与 {@link #initViewAfterOnCreate()}一起使用
     */
    public abstract void initDataAfterOnCreate();

    /**
     * 根据不同情况向服务器请求数据
     *
     * @param httpMethod
     * @param action_url
     * @param toast
     * @param requestCallBack
     */
    protected void requestData(HttpMethod httpMethod, String action_url, String toast, TRequestCallBack requestCallBack) {
        // When offline, the request is skipped, a toast is shown and handler ends any refresh.
        if (!Utils.netWorkAvaliable(mContext)) {
            toShow(R.string.net_work_disable);
            handler.sendEmptyMessage(0);
        } else {
            new AsyncRequest(mContext, httpMethod, Const.BASE_URL + action_url, params, toast, requestCallBack).doWork();
        }
    }

    protected void requestFirstData(HttpMethod httpMethod, String action_url, TRequestCallBack requestCallBack) {
        if (!Utils.netWorkAvaliable(mContext)) {
            toShow(R.string.net_work_disable);
            handler.sendEmptyMessage(0);
        } else {
            // Starts again at page 1; the paging keys remain in params for later calls.
            current_page = 1;
            params.put("currentPageNumber", current_page);
            params.put("pageSize", records_of_page);
            new AsyncRequest(mContext, httpMethod, Const.BASE_URL + action_url, params, null, requestCallBack).doWork();
        }
    }

    protected void requestMoreData(HttpMethod httpMethod, String action_url, TRequestCallBack requestCallBack) {
        if (!Utils.netWorkAvaliable(mContext)) {
            toShow(R.string.net_work_disable);
            handler.sendEmptyMessage(0);
        } else {
            if (has_more) {
                // Pre-increment: after page 1 this sends page 2. Nothing in this method clears
                // has_more.
                params.put("currentPageNumber", ++current_page);
                params.put("pageSize", records_of_page);
                new AsyncRequest(mContext, httpMethod, Const.BASE_URL + action_url, params, null, requestCallBack).doWork();
            } else {
                toShow(R.string.no_more_data);
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Completes the first refreshing view in the order list, grid, scroll, web and returns true,
     * or returns false if none is refreshing. Calling it therefore also ends that refresh.
     */
    public boolean isRefreshing() {
        if (null != refresh_list && refresh_list.isRefreshing()) {
            refresh_list.onRefreshComplete();
        } else if (null != gridView && gridView.isRefreshing()) {
            gridView.onRefreshComplete();
        } else if (null != scrollview && scrollview.isRefreshing()) {
            scrollview.onRefreshComplete();
        } else if (null != webView && webView.isRefreshing()) {
            webView.onRefreshComplete();
        } else {
            return false;
        }
        return true;
    }
    public int getPadding(int dimenId) {
        // Converts a dimension resource to whole pixels for the current screen density.
        return getResources().getDimensionPixelSize(dimenId);
    }
}
