/*
 * Shows one investment project, identified by the "projectID" extra, and lets a qualified user
 * move on to buying it. onCreate reads the login token, authentication and bank-binding flags from
 * NorveNorActivity.userSharedPreference and injects the annotated views. loadHeadData then starts
 * three independent requests through XutilsTool: the project summary, the investment records fed
 * to a RecordInvestAdapter, and the borrower details. Four tab labels are paired by index with
 * four content views and switched by showTabView. The invest button rereads the stored flags and
 * must pass a chain of checks before it opens SureBuyActivity with the rate and term saved from
 * the summary response.
 */
package com.cyranix.norvenor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.R;
import com.cyranix.norvenor.adapter.RecordInvestAdapter;
import com.cyranix.norvenor.bean.AppBaenSingle;
import com.cyranix.norvenor.bean.AppBean;
import com.cyranix.norvenor.bean.BorrowPerson;
import com.cyranix.norvenor.bean.RecordInvest;
import com.cyranix.norvenor.bean.ScattInfo;
import com.cyranix.norvenor.constant.IsNet;
import com.cyranix.norvenor.customview.SpringProgressView;
import com.cyranix.norvenor.utils.DialogUtil;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.XutilsTool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 
 * @ClassName: InvestmentDetailsActivity
 * @Description: 投资详情
 *
 */
public class InvestmentDetailsActivity extends Activity implements OnClickListener {
    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate, so nothing
     * may touch them before that call.
     */
    @ViewInject(R.id.investment_details_tv_theme)
    private TextView tvTheme;// 主题
    @ViewInject(R.id.investment_details_tv_allmoney)
    private TextView tvAllmoney;// 金额
    @ViewInject(R.id.investment_details_tv_earnings)
    private TextView tvEarnings;// 收益
    @ViewInject(R.id.investment_details_progressbar)
    private SpringProgressView mProgressBar;// 进度条
    @ViewInject(R.id.investment_details_tv_limit)
    private TextView tvLimit;// 期限
    @ViewInject(R.id.investment_details_tv_prorate)
    private TextView tvProrate;// 进度百分比
    @ViewInject(R.id.investment_details_fg_project_btn_bid)
    private TextView buyProjectBid;// 立即投资
    @ViewInject(R.id.investment_details_fg_project_tv_content)
    private TextView projectTvContent;// 项目内容

    private ImageButton imgbtn_back;// 返回
    private TextView tv_title;// 投资详情
    /**
     * Read from preferences in onCreate and again on each invest click; an empty value leads to
     * the personal-authentication prompt.
     */
    private String userAuthentication;
    /**
     * Only the value 1 counts as a bound bank card; the default 0 for a missing key counts as
     * unbound.
     */
    private int userBank;
    /**
     * An empty token is treated as not logged in.
     */
    private String userToken;
    @ViewInject(R.id.investment_details_tv_project_details)
    private TextView detailsTv;// 项目详情
    @ViewInject(R.id.investment_details_tv_borrowing_information)
    private TextView borrowingTv;// 借款者信息
    @ViewInject(R.id.investment_details_tv_authentication_information)
    private TextView authenticationTv;// 认证信息
    @ViewInject(R.id.investment_details_tv_investment_record)
    private TextView recordTv;// 投资记录

    @ViewInject(R.id.investment_details_scroll_content)
    private View detailsView;// 项目详情
    @ViewInject(R.id.investment_details_linlayout_borrowing)
    private View borrowingView;// 借款者信息
    @ViewInject(R.id.investment_details_linlayout_authentication_information)
    private View authenticationView;// 认证信息
    @ViewInject(R.id.investment_details_linlayout_investment_record)
    private View recordView;// 投资记录
    /**
     * Kept in the same order as views: index 0 project details, 1 borrower, 2 authentication, 3
     * records; showTabView relies on this pairing.
     */
    private ArrayList<TextView> textViews;// 选项卡集合
    private ArrayList<View> views;// VIEW集合
    /**
     * Shares the recordInvests list instance that is also handed to the records request in
     * loadHeadData.
     */
    private RecordInvestAdapter recordInvestAdapter;// 投资记录适配器
    @ViewInject(R.id.investment_details_linlayout_investment_record_listview)
    private ListView recordListView;// 投资记录ListView
    private ArrayList<RecordInvest> recordInvests;// 投资记录集合
    /**
     * Time of the last accepted invest click in milliseconds; it starts at 0, so the first click
     * always passes the one-second check.
     */
    private long lastClick;
    /**
     * Defaults to 0 when the starting intent has no "projectID" extra; it goes into every request
     * URL and is passed on to SureBuyActivity.
     */
    private int projectID;// 项目ID

    /**
     * projectRate, monthNum and progress are set only by the summary callback; until that response
     * arrives they stay 0, and that is what the invest checks and extras then see.
     */
    private double projectRate;// 利息
    private int monthNum;// 期限
    private double progress;// 百分比

    // 借款者信息
    @ViewInject(R.id.investment_details_tv_borrower)
    private TextView borrowerNameTv;// 借款
    @ViewInject(R.id.investment_details_tv_used)
    private TextView borrowerUsedTv;// 用于
    @ViewInject(R.id.investment_details_tv_mortgage)
    private TextView borrowerMortgageTv;// 抵押
    @ViewInject(R.id.investment_details_tv_return_limit)
    private TextView borrowerimitTv;// 还款期限
    @ViewInject(R.id.investment_details_tv_date)
    private TextView investmentEndTv;// 募集结束
    // 认证信息
    @ViewInject(R.id.investment_details_linlayout_authentication_information_tv_idnum)
    private TextView IDNo;// 身份证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((BaseApplication) getApplication()).addActivity(this);
        // Read before the layout is set; all three values are read again on each invest click.
        userAuthentication = NorveNorActivity.userSharedPreference.getString("userAuthentication", "");
        userBank = NorveNorActivity.userSharedPreference.getInt("userBK", 0);
        userToken = NorveNorActivity.userSharedPreference.getString("accessToken", "");// 获取token
        setContentView(R.layout.investment_details);
        // Fills every ViewInject field and binds the OnClick-annotated click method; it needs the
        // layout set on the line above.
        ViewUtils.inject(this);
        // Order matters here: initView and initData need the injected views, and the requests
        // started from initData need projectID.
        projectID = getIntent().getIntExtra("projectID", 0);
        initView();
        initData();
        initOnclick();
    }

    /**
     * @Title: initOnclick
     * @Description: 设置点击方法
     */
    private void initOnclick() {
        detailsTv.setOnClickListener(this);
        borrowingTv.setOnClickListener(this);
        authenticationTv.setOnClickListener(this);
        recordTv.setOnClickListener(this);
        buyProjectBid.setOnClickListener(this);
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     */
    private void initData() {
        // Filled in tab order, so that a position in textViews matches the same position in views.
        textViews = new ArrayList<TextView>();
        views = new ArrayList<View>();
        textViews.add(detailsTv);
        textViews.add(borrowingTv);
        textViews.add(authenticationTv);
        textViews.add(recordTv);
        views.add(detailsView);
        views.add(borrowingView);
        views.add(authenticationView);
        views.add(recordView);

        recordInvests = new ArrayList<RecordInvest>();
        recordInvestAdapter = new RecordInvestAdapter(recordInvests, getApplicationContext());
        // The adapter is attached before any data loads, so the list starts empty.
        recordListView.setAdapter(recordInvestAdapter);
        // Requests start last, once the list and adapter they use exist.
        loadHeadData();
    }

    /**
     * @Title: loadHeadData
     * @Description: 加载数据
     */
    private void loadHeadData() {
        // 投资详情
        XutilsTool.getInstance().getDialogData(String.format(Urls.URL_FINANCIAL_SPPROJECT, projectID + ""),
                new TypeReference<AppBean<ScattInfo>>() {
                }, new XutilsTool.HttpObjCallBack<ScattInfo>() {

                    // Receives the parsed ScattInfo of the summary response; besides filling the
                    // header it stores rate, term and progress for the invest checks in onClick.
                    @Override
                    public void onSuccess(ScattInfo obj) {
                        tvEarnings.setText(obj.getYearRevenue() + "%");
                        mProgressBar.setCurrentCount((float) obj.getProgress());
                        // The int cast truncates the term to whole months, e.g. 6.0 becomes "6个月";
                        // monthNum keeps the same truncated value.
                        tvLimit.setText((int) obj.getFinancingLimit() + "个月");
                        monthNum = (int) obj.getFinancingLimit();
                        // Groups thousands and keeps one or two decimals, e.g. 1234.5 gives
                        // "1,234.5", 45.678 gives "45.68" and 100 gives "100.0".
                        tvProrate.setText(new DecimalFormat("###,###,##0.0#").format(obj.getProgress()) + "%");
                        // Saved so that the invest button can pass it to SureBuyActivity.
                        projectRate = obj.getYearRevenue();
                        progress = obj.getProgress();
                        tvTheme.setText(obj.getPname());
                        tvAllmoney.setText(obj.getFinancingAmountStr());
                        projectTvContent.setText(obj.getDescription());
                    }
                }, InvestmentDetailsActivity.this);
        // 投资记录
        XutilsTool.getInstance().getData(
                String.format(Urls.URL_INVESTMENT_DETAILS, projectID + ""),
                recordInvestAdapter,
                recordInvests,
                new TypeReference<AppBaenSingle<RecordInvest>>() {
                }, recordListView);
        // 借款者信息
        XutilsTool.getInstance().getData(
                1,
                String.format(Urls.URL_BORROW_PERSON_INFO, projectID + ""),
                new TypeReference<AppBean<BorrowPerson>>() {
                }, new XutilsTool.HttpObjCallBack<BorrowPerson>() {
                    @Override
                    public void onSuccess(BorrowPerson obj) {
                        // A null result leaves the borrower and authentication fields with
                        // whatever text the layout gave them.
                        if (obj != null) {
                            borrowerNameTv.setText(obj.getName());
                            borrowerUsedTv.setText(obj.getUseOfLoan());// 使用贷款
                            // Concatenation with "" means a null collateral is shown as the text
                            // "null" instead of throwing.
                            borrowerMortgageTv.setText(obj.getCollateral() + "");
                            borrowerimitTv.setText(obj.getLoanCycleDate());
                            investmentEndTv.setText(obj.getRaisingEndDateStr());
                            IDNo.setText(obj.getIdentityNo());
                        }
                    }
                });
    }

    /**
     * @Title: initView
     * @Description: 初始化view 方法
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.titlebarlayout_tv_theme);
        tv_title.setText("投资详情");
        imgbtn_back = (ImageButton) findViewById(R.id.titlebarlayout_imgbtn_back);
        imgbtn_back.setVisibility(View.VISIBLE);
        imgbtn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each tab label switches the content by its index; the invest button goes through the
        // checks below.
        switch (v.getId()) {
            case R.id.investment_details_tv_project_details:
                showTabView(0);
                break;
            case R.id.investment_details_tv_borrowing_information:
                showTabView(1);
                break;
            case R.id.investment_details_tv_authentication_information:
                showTabView(2);
                break;
            case R.id.investment_details_tv_investment_record:
                showTabView(3);
                break;
            case R.id.investment_details_fg_project_btn_bid:

                // Clicks within one second of the last accepted one are ignored, e.g. a second tap
                // 600 ms after the first fails because 600 is not greater than 1000.
                if (System.currentTimeMillis() - lastClick > 1000) {
                    lastClick = System.currentTimeMillis();
                    // Read again at click time, so a login, authentication or bank binding done in
                    // another screen after this one opened is seen.
                    userAuthentication = NorveNorActivity.userSharedPreference.getString("userAuthentication", "");
                    userBank = NorveNorActivity.userSharedPreference.getInt("userBK", 0);
                    userToken = NorveNorActivity.userSharedPreference.getString("accessToken", "");// 获取token
                    boolean isNet = IsNet.isNetworkConnected(InvestmentDetailsActivity.this);
                    if (!isNet) {// 是否有网络
                        BaseApplication.getInstance().showToast("网络无连接，请检查你的网络连接！");
                    } else if (TextUtils.isEmpty(userToken)) {// 是否登录
                        // Not logged in: confirming opens LoginActivity, and cancel only closes
                        // the dialog.
                        DialogUtil.getInstance().showDialog(
                                InvestmentDetailsActivity.this,
                                "友情提示",
                                "请您先登录？",
                                "确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(InvestmentDetailsActivity.this.getApplicationContext(), LoginActivity.class));
                                        dialog.dismiss();
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else if (progress >= 100) {// 是否投满
                        // A progress of 100 or more blocks buying; this is checked only after the
                        // login check passes.
                        BaseApplication.getInstance().showToast("该标已投满");
                    } else if (userBank != 1) {// 是否绑定银行卡
                        if (TextUtils.isEmpty(userAuthentication)) {
                            DialogUtil.getInstance().showDialog(
                                    InvestmentDetailsActivity.this,
                                    "友情提示",
                                    "请您先进行个人认证?",
                                    "确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(InvestmentDetailsActivity.this.getApplicationContext(), IdentityAuthenticationActivity.class));
                                            dialog.dismiss();
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            // Authenticated but unbound: confirming opens
                            // BindingBankNoticeActivity.
                            DialogUtil.getInstance().showDialog(
                                    InvestmentDetailsActivity.this,
                                    "友情提示",
                                    "请您先绑定银行卡?",
                                    "确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(InvestmentDetailsActivity.this.getApplicationContext(),
                                                    BindingBankNoticeActivity.class));
                                            dialog.dismiss();
                                        }
                                    }, "取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    } else {
                        // Reached only when the network, login, progress-below-100 and bank-bound
                        // checks have all passed.
                        Intent intent = new Intent(this, SureBuyActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("projectID", projectID);
                        intent.putExtra("projectRate", projectRate);
                        // The receiving screen must read this exact key spelling, "moonthNum", to
                        // get the term.
                        intent.putExtra("moonthNum", monthNum);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * @Title: showTabView
     * @Description: 选项卡显示
     */
    private void showTabView(int i) {
        // For i = 2, views 0, 1 and 3 are hidden with grey labels, while view 2 is shown with the
        // highlight colour; an i outside 0 to 3 hides every view.
        for (int j = 0; j < textViews.size(); j++) {
            if (j != i) {
                views.get(j).setVisibility(View.GONE);
                textViews.get(j).setTextColor(Color.parseColor("#555555"));
            } else {
                textViews.get(j).setTextColor(Color.parseColor("#eb545b"));
                views.get(j).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound by ViewUtils.inject; a tap on any of these four containers opens the same dialog
     * activity, whichever one was tapped.
     */
    @OnClick({R.id.investment_details_linlayout_borrowing, R.id.investment_details_linlayout_authentication_information,
            R.id.investment_details_linlayout_project_introduce, R.id.investment_details_linlayout_investment_record})
    public void click(View v) {
        // No extras are added, so the dialog activity gets no project id from here.
        Intent intent = new Intent(this, Investment_Details_Authentication_DialogActivity.class);
        startActivity(intent);
    }
}
