/*
 * Abstract base for the app's activities. onCreate fills the shared fields (context, event bus,
 * image loader, global state, cached screen size, toast, intent) and then calls the subclass's
 * initViewAfterOnCreate and initDataAfterOnCreate, in that order. Paged server requests go through
 * requestFirstData and requestMoreData, which write currentPageNumber and pageSize into the shared
 * params map. When the network is off or no pages remain, a message to handler ends any
 * pull-to-refresh in progress. Three broadcast receivers, registered in onCreate and removed in
 * onDestroy, drive the gesture lock and push notices: a home-key press starts a five-minute timer,
 * onResume either cancels it or shows the unlock screen once it has fired, and screen-on shows the
 * unlock screen directly.
 */
package com.norvenor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.SpecialHtmlActivity;
import com.norvenor.activity.UnlockGesturePasswordActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.NoticeType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 具有统一的初始化参数的Activity
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Request parameters sent by every requestData, requestFirstData and requestMoreData call.
     * Nothing here clears the map, so keys put for one request stay for the next.
     */
    protected HashMap<String, Object> params = new HashMap<String, Object>();
    protected Context mContext;
    protected EventBus eventBus;
    protected ImageLoader imageLoader;
    protected int screen_width;
    protected int screen_height;
    /**
     * Read only by requestMoreData; while it is false, a more-data request just shows no_more_data
     * and ends the refresh.
     */
    protected boolean has_more = true;
    protected boolean pull_down = true;
    /**
     * Page last requested. requestFirstData resets it to 1 and requestMoreData pre-increments it,
     * so with 10 records per page the next call asks for page 2.
     */
    protected int current_page = 1;
    protected int records_of_page = 10;
    protected PullToRefreshListView refresh_list;
    protected PullToRefreshGridView gridView;
    protected PullToRefreshScrollView scrollview;
    protected PullToRefreshWebView webView;
    protected Intent intent;
    private Toast toast;
    protected Global global;
    /**
     * Passed to Utils.statusBarColor after initViewAfterOnCreate has run, so a subclass must set
     * it there or in a field initializer for it to take effect.
     */
    protected boolean bg_transparent;
    /**
     * Consulted by viewIsRefreshing, so a back press is also held while this fragment refreshes.
     */
    protected BaseFragment lastFragment;
    /**
     * Set when the home key is pressed and cleared in onResume. While it is set, the screen-on
     * receiver does not show the lock screen.
     */
    private boolean turnToBackground;

    /**
     * Any message delivered here completes each attached pull-to-refresh view that is still
     * refreshing. The request methods send an empty message when no request goes out, so the
     * spinner does not stay up.
     */
    protected THandler handler = new THandler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != refresh_list && refresh_list.isRefreshing()) {
                refresh_list.onRefreshComplete();
            }
            if (null != gridView && gridView.isRefreshing()) {
                gridView.onRefreshComplete();
            }
            if (null != scrollview && scrollview.isRefreshing()) {
                scrollview.onRefreshComplete();
            }
            if (null != webView && webView.isRefreshing()) {
                webView.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are set before the two init hooks below run, so subclasses can use them
        // there.
        mContext = this;
        eventBus = EventBus.getDefault();
        imageLoader = ImageLoader.getInstance();
        global = Global.getInstance(mContext);
        // Width and height come from preferences that the application writes at startup; 1080 by
        // 1920 is used only if none were saved.
        screen_width = SharePreManager.getInt("screen_width", 1080);
        screen_height = SharePreManager.getInt("screen_height", 1920);
        toast = global.getToast();
        // Falls back to an empty Intent so subclasses can read extras without a null check.
        intent = getIntent() == null ? new Intent() : getIntent();
        initViewAfterOnCreate();
        initDataAfterOnCreate();
        // Runs after the hooks so that a bg_transparent value set in initViewAfterOnCreate is
        // used.
        Utils.statusBarColor(this, null, bg_transparent);
        PushAgent.getInstance(mContext).onAppStart();
        // Each receiver registered here must be unregistered in onDestroy. Every live
        // BaseActivity, not only the visible one, receives these broadcasts.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Only senders that hold NOTICE_MSG_PERMISSION can reach noticeReceiver.
        registerReceiver(noticeReceiver, new IntentFilter(Const.BrocastAction.ACTION_NOTICE_MSG), Const.BrocastAction.NOTICE_MSG_PERMISSION, null);
    }

    protected void onPause() {
        MobclickAgent.onPause(mContext);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Coming back to the foreground ends the home-key state. If the five-minute timer has
        // already fired, the unlock screen is shown once and the flag is cleared, so the next
        // resume does not show it again.
        turnToBackground = false;
        if (global.isRunBackground5m()) {
            Utils.showLockScreen(mContext, new Intent(mContext, UnlockGesturePasswordActivity.class));
            global.setRunBackground5m(false);
        }
        // Cancels this activity's pending five-minute timer, so returning within 300000 ms leaves
        // the background flag unset.
        recordRunBackgroudHandler.removeMessages(0);
        MobclickAgent.onResume(mContext);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Subclasses that override onClick keep this left-title-button handling only if they call
        // super.
        switch (v.getId()) {
            case R.id.tv_left:
                Utils.toRightAnim(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is assigned, not here.
     */
    protected <T> T findById(int id) {
        return (T) findViewById(id);
    }

    /**
     * 初始化时调用，用于初始化每个Activity所要显示的View的信息，与 {@link #initDataAfterOnCreate()}一起使用
     */
    public abstract void initViewAfterOnCreate();

    /**
     * 初始化时调用，用于初始化具体显示的数据信息，与 {@link #initViewAfterOnCreate()}一起使用
     */
    public abstract void initDataAfterOnCreate();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press while any list, grid, scroll or web view, or lastFragment, is refreshing is
        // consumed. The check also completes that refresh, so the next back press goes through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (viewIsRefreshing()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    protected boolean viewIsRefreshing() {
        // Checks the fragment first. Because of the short-circuit ||, the activity's own views are
        // neither checked nor completed when the fragment was refreshing.
        return (lastFragment != null && lastFragment.isRefreshing()) || isRefreshing();
    }

    /**
     * Completes at most one view, the first refreshing one in the order list, grid, scroll, web,
     * and reports whether it found one.
     */
    private boolean isRefreshing() {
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

    /**
     * 根据不同情况向服务器请求数据
     *
     * @param httpMethod
     * @param action_url
     * @param toast
     * @param requestCallBack
     */
    protected void requestData(HttpMethod httpMethod, String action_url, String toast, TRequestCallBack requestCallBack) {
        // The action path is appended to Const.BASE_URL and the shared params are sent as they
        // are, with toast passed through to AsyncRequest. When offline, a toast is shown and
        // handler ends any refresh instead.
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
            // Resetting to page 1 starts a fresh list. These keys stay in params, so later
            // requestData calls send them too unless they are removed.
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
            // Nothing in this method clears has_more; the method only stops paging once has_more
            // is false.
            if (has_more) {
                // Pre-increment: after requestFirstData has set page 1, this call sends page 2 and
                // leaves current_page at 2.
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
     * 显示Toast
     *
     * @param text
     */
    protected void toShow(String text) {
        // Null or empty text shows nothing. The single Toast from global is reused, so a new
        // message replaces the text of one that is still showing.
        if (!TextUtils.isEmpty(text)) {
            toast.setText(text);
            toast.show();
        }
    }

    /**
     * 显示Toast
     *
     * @param resId
     */
    protected void toShow(int resId) {
        // getString throws Resources.NotFoundException for an id that is not a string resource.
        toShow(getString(resId));
    }

    protected void setTitleStrId(int resId) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // A zero id, or a layout without tv_title, leaves the title unchanged.
        if (resId == 0 || tv_title == null) {
            return;
        }
        tv_title.setText(getString(resId));
    }

    protected View setTitleStr(String title) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // Returns the title view even when empty text leaves it unchanged, or null if the layout
        // has no tv_title.
        if (TextUtils.isEmpty(title) || tv_title == null) {
            return tv_title;
        }
        tv_title.setText(title);
        return tv_title;
    }

    protected void goneTitleBar() {
        // There is no null check here, so the layout must contain for_gone or this throws
        // NullPointerException.
        findViewById(R.id.for_gone).setVisibility(View.GONE);
    }

    protected void hideLine() {
        TextView tv_line = (TextView) findViewById(R.id.tv_line);
        if (tv_line == null) {
            return;
        }
        tv_line.setVisibility(View.GONE);
    }

    protected TextView getLeftTV(String text) {
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        // Unlike getRightTV, this shows the view even for empty or null text.
        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(text);
        }
        return tv_left;
    }

    protected TextView getLeftTV() {
        TextView tv_left = (TextView) findViewById(R.id.tv_left);
        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
        }
        return tv_left;
    }

    protected TextView getRightTV(int resId) {
        return getRightTV(getString(resId));
    }

    protected TextView getRightTV(String text) {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // Empty text leaves the view's visibility and text unchanged. The view is returned either
        // way, so callers can still attach a listener.
        if (TextUtils.isEmpty(text) || tv_right == null) {
            return tv_right;
        }
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(text);
        return tv_right;
    }

    protected TextView getRightThemeTV(String text) {
        // Works like getRightTV but on the tv_orange_right view.
        TextView tv_right = (TextView) findViewById(R.id.tv_orange_right);
        if (TextUtils.isEmpty(text) || tv_right == null) {
            return tv_right;
        }
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(text);
        return tv_right;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space hides the soft keyboard.
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // Turning the screen on shows the unlock screen only for a logged-in user with a
                // saved pattern, and not after a home-key press, which the five-minute timer
                // handles instead.
                if (global.isLogin() && !turnToBackground && global.lockScreenUtils().savedPatternExists()) {
                    Intent unlock = new Intent(mContext, UnlockGesturePasswordActivity.class);
                    Utils.showLockScreen(mContext, unlock);
                }
            }
        }
    };
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Only the home-key reason counts; any other dialog-closing reason is ignored.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 5 * 60 * 1000 = 300000 ms. If the activity is not resumed before then,
                    // recordRunBackgroudHandler sets the background flag.
                    recordRunBackgroudHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
                    turnToBackground = true;
                }
            }
        }
    };

    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Const.BrocastAction.ACTION_NOTICE_MSG.equals(intent.getAction())) {
                // The push type picks the screen: ACTION_URL opens SpecialHtmlActivity with the
                // url extra, INVEST_PROJECT opens FinancialDetailActivity with the projectID extra
                // passed as productId, and other types do nothing.
                NoticeType type = NoticeType.getType(intent.getStringExtra("push_type"));
                String productId = intent.getStringExtra("projectID");
                String url = intent.getStringExtra("url");
                switch (type) {
                    case ACTION_URL:
                        Intent intent2 = new Intent(mContext, SpecialHtmlActivity.class);
                        intent2.putExtra("url", url);
                        Utils.toLeftAnim(context, intent2, false);
                        break;
                    case INVEST_PROJECT:
                        Intent intent3 = new Intent(mContext, FinancialDetailActivity.class);
                        intent3.putExtra("productId", productId);
                        Utils.toLeftAnim(context, intent3, false);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Must match the three registrations in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(screenReceiver);
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(noticeReceiver);
        super.onDestroy();
    }

    /**
     * Fires only if onResume has not removed the five-minute home-key message. The flag lives in
     * Global, so whichever BaseActivity resumes next shows the lock screen.
     */
    private THandler recordRunBackgroudHandler = new THandler() {
        @Override
        public void handleMessage(Message msg) {
            global.setRunBackground5m(true);
            super.handleMessage(msg);
        }
    };
}
