/*
 * Runs the new-user investment screen, where experience funds and an optional amount of real
 * account balance are put into one product passed in the intent as "data". Both amount fields
 * share one TextWatcher that recomputes expected earnings from the product's term and rate.
 * Balances come from SharePreManager and are re-read after recharge, investment or card-binding
 * events trigger a user info request. Confirming runs a fixed chain of checks, shows a styled
 * confirmation dialog and then posts trade/experienceInvest. The activity registers with eventBus
 * in initViewAfterOnCreate and unregisters in onDestroy.
 */
package com.norvenor.main.financial.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.MyInvestRecordActivity;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.AgreementType;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.ProductType;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.identity.BindBankIntroduceActivity;
import com.norvenor.main.trade.RechargeActivity;
import com.norvenor.mode.InvestSuccessModel;
import com.norvenor.mode.PersonalInfo;
import com.norvenor.mode.ProductDetailModel;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalEditView;
import com.norvenor.utils.Utils;

import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新人金投资页面
 */
public class NewPersonInvestActivity extends BaseActivity implements View.OnTouchListener {

    private ScrollView scrollview;
    private TextView tv_experience_remain_amount, tv_remain_amount, tv_recharge, tv_expected_amount, tv_buy_agreement, tv_show_agreement, tv_confirm_buy;
    /**
     * Set only by the text watcher, so it holds the last computed earnings; the confirm step hands
     * this value to the success model.
     */
    private Double expected_earnings;
    /**
     * days and rate are copied from the product model; they stay 0 when no product arrives, which
     * makes every estimate 0.00.
     */
    private int days;
    private double rate, available_amount, experience_amount;
    private NormalEditView normal_experience_amount, normal_amount;
    /**
     * Both are reassigned from the fields on each confirm before they are read; an empty real
     * amount means only experience funds are invested.
     */
    private String real_invest_amount = "0", exp_invest_amount;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Both fields are read on every change rather than the changed text s, so the estimate
            // always reflects the sum of the two inputs.
            String expStr = normal_experience_amount.getContextText();
            String amountStr = normal_amount.getContextText();
            double expAmount = 0, realAmount = 0;
            // The decimal fields also take a lone ".", which counts as no amount yet.
            if (!TextUtils.isEmpty(expStr) && !".".equals(expStr)) {
                expAmount = Double.valueOf(expStr);
            }
            if (!TextUtils.isEmpty(amountStr) && !".".equals(amountStr)) {
                realAmount = Double.valueOf(amountStr);
            }
            // Two empty fields show 0.00 directly; a lone "." in either field still takes the else
            // branch and computes with 0 for that field.
            if (TextUtils.isEmpty(expStr) && TextUtils.isEmpty(amountStr)) {
                tv_expected_amount.setText(resetView("0.00"));
            } else {
                // Dividing by 36500 treats rate as an annual percentage over a 365-day year, e.g.
                // 30 days, 1000 + 500 and rate 8 give 30 * 1500 * 8 / 36500 = 9.863...
                expected_earnings = (days) * (expAmount + realAmount) * rate / 36500;
                // The pattern groups thousands and keeps two decimals, so 12345.678 is shown as
                // 12,345.68.
                tv_expected_amount.setText(resetView(new DecimalFormat("###,###,##0.00").format(expected_earnings)));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private ProductDetailModel productModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for whatever the base
        // class does during creation.
        setContentView(R.layout.act_new_person_invest);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        scrollview = findById(R.id.scrollview);
        tv_experience_remain_amount = findById(R.id.tv_experience_remain_amount);
        tv_remain_amount = findById(R.id.tv_remain_amount);
        tv_recharge = findById(R.id.tv_recharge);
        normal_experience_amount = findById(R.id.normal_experience_amount);
        normal_amount = findById(R.id.normal_amount);
        tv_expected_amount = findById(R.id.tv_expected_amount);
        tv_buy_agreement = findById(R.id.tv_buy_agreement);
        tv_show_agreement = findById(R.id.tv_show_agreement);
        tv_confirm_buy = findById(R.id.tv_confirm_buy);

        tv_recharge.setOnClickListener(this);
        tv_buy_agreement.setOnClickListener(this);
        tv_confirm_buy.setOnClickListener(this);
        tv_show_agreement.setOnClickListener(this);
        scrollview.setOnTouchListener(this);
        // One watcher is shared by both fields, so typing in either one updates the same estimate.
        normal_experience_amount.getEditText().addTextChangedListener(textWatcher);
        normal_amount.getEditText().addTextChangedListener(textWatcher);

        setTitleStrId(R.string.new_person_bid_title);
        getLeftTV().setOnClickListener(this);
        // Registration here is paired with unregister in onDestroy; onEvent receives updates only
        // between those two calls.
        eventBus.register(this);
    }

    @Override
    public void initDataAfterOnCreate() {
        productModel = (ProductDetailModel) intent.getSerializableExtra("data");
        // Without a product the hints, agreement state and balances are never set up, and
        // confirming is refused by the null check in onClick.
        if (productModel == null) {
            toShow("体验标数据加载失败");
        } else {
            days = productModel.term;
            rate = productModel.interest;
            normal_experience_amount.setContextHintText(getString(R.string.invest_less_limit_args, productModel.lowerLimit));
            normal_amount.setContextHintText(getString(R.string.invest_less_limit_args, productModel.lowerLimit));
            // The agreement starts accepted; tapping tv_buy_agreement toggles it and confirming
            // requires it.
            tv_buy_agreement.setSelected(true);
            tv_show_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_expected_amount.setText(resetView("0.00"));
            resetData();
        }
    }

    private void resetData() {
        // Balances fall back to "0" when absent; a stored value must be numeric, since
        // Double.valueOf throws NumberFormatException otherwise.
        available_amount = Double.valueOf(SharePreManager.getString("available_amount", "0"));
        experience_amount = Double.valueOf(SharePreManager.getString("experience_amount", "0"));
        tv_remain_amount.setText(new DecimalFormat("###,###,##0.00").format(available_amount));
        tv_experience_remain_amount.setText(new DecimalFormat("###,###,##0.00").format(experience_amount));
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                // Recharging requires a bound card; without one a dialog offers to open the
                // card-binding screen instead.
                if (!SharePreManager.getBoolean("has_bind_card", false)) {
                    new CustomDialog.Builder(mContext).setTitle("友情提示").setMessage("请您先绑定银行卡?").callBack(new CallBackInterface() {
                        @Override
                        public void dialogCallback(boolean result) {
                            if (result) {
                                Utils.toLeftAnim(mContext, new Intent(mContext, BindBankIntroduceActivity.class), false);
                            }
                        }
                    }).createDialog().show();
                    // Every return inside this switch also skips super.onClick(v) at the end of
                    // the method.
                    return;
                } else {
                    Utils.toLeftAnim(mContext, new Intent(mContext, RechargeActivity.class), false);
                }
                break;
            case R.id.tv_buy_agreement:
                tv_buy_agreement.setSelected(!tv_buy_agreement.isSelected());
                break;
            case R.id.tv_show_agreement:
                // The agreement URL is fetched from the server and opened by
                // requestCallBackAgreement.
                params.put("reqProduct", AgreementType.TYB.getValue());
                params.put("viewTerminal", "android");
                requestData(HttpMethod.GET, "product/productAgreement", "", requestCallBackAgreement);
                break;
            case R.id.tv_confirm_buy:
                if (productModel == null) {
                    toShow("体验标数据加载失败，不能正常提交");
                    return;
                }
                exp_invest_amount = normal_experience_amount.getContextText();
                if (TextUtils.isEmpty(exp_invest_amount)) {
                    toShow("体验金投资额不能为空");
                    return;
                }
                // A leading "0" is rejected, and that also rejects decimals like "0.5". This check
                // runs before Double.valueOf, so a value such as "05" or a lone "." never reaches
                // parsing.
                if (exp_invest_amount.length() > 0 && exp_invest_amount.startsWith("0") || ".".equals(exp_invest_amount)) {
                    toShow("请输入有效的金额");
                    return;
                }
                if (Double.valueOf(exp_invest_amount) < productModel.lowerLimit) {
                    toShow("体验金投资金额不能小于" + productModel.lowerLimit);
                    return;
                }
                // The experience amount may not exceed the balance read by resetData.
                if (Double.valueOf(exp_invest_amount) > experience_amount) {
                    toShow("体验金投资金额不能大于体验金余额");
                    return;
                }

                real_invest_amount = normal_amount.getContextText();
                // the real amount is optional; only validate it when entered
                if (!TextUtils.isEmpty(real_invest_amount)) {
                    if (real_invest_amount.length() > 0 && real_invest_amount.startsWith("0") || ".".equals(real_invest_amount)) {
                        toShow("请输入有效的金额");
                        return;
                    }
                    // The real amount may not exceed the experience amount, e.g. experience 1000
                    // with real 1200 is rejected.
                    if (Double.valueOf(real_invest_amount) > Double.valueOf(exp_invest_amount)) {
                        toShow("投资的实际金额不能大于投资的体验金金额");
                        return;
                    }
                    if (Double.valueOf(real_invest_amount) < productModel.lowerLimit) {
                        toShow("投资金额不能小于" + productModel.lowerLimit);
                        return;
                    }
                    // The real amount may not exceed the available account balance read by
                    // resetData.
                    if (Double.valueOf(real_invest_amount) > available_amount) {
                        toShow("投资金额不能大于账户余额");
                        return;
                    }
                }
                if (!tv_buy_agreement.isSelected()) {
                    toShow("请同意新人标投资计划");
                    return;
                }
                // Repeated taps are filtered only after the input has passed every check.
                if (Utils.isFastClick(v)) {
                    return;
                }
                SpannableStringBuilder styleStr;
                if (real_invest_amount.length() > 0) {
                    styleStr = new SpannableStringBuilder("体验金投资" + exp_invest_amount + "元\n账户余额投资" + real_invest_amount + "元");
                    // "体验金投资" is 5 characters, so the experience amount starts at index 5;
                    // "元\n账户余额投资" adds 8 more, putting the real amount at length + 13, e.g. "1000"
                    // and "500" colour 5–9 and 17–20.
                    styleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_normal)), 5, exp_invest_amount.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    styleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_normal)), exp_invest_amount.length() + 13, exp_invest_amount.length() + 13 + real_invest_amount.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // The success model is stored before the dialog appears, so it is set even if
                    // the user cancels or the request fails.
                    global.setSuccessModel(new InvestSuccessModel(productModel.productName, Double.valueOf(real_invest_amount), Double.valueOf(exp_invest_amount), expected_earnings, ProductType.EXPERIENCE_INVEST));
                } else {
                    styleStr = new SpannableStringBuilder("体验金投资" + exp_invest_amount + "元");
                    styleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_normal)), 5, exp_invest_amount.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // With no real amount entered, the success model records 0.0 as the balance
                    // part.
                    global.setSuccessModel(new InvestSuccessModel(productModel.productName, 0.0, Double.valueOf(exp_invest_amount), expected_earnings, ProductType.EXPERIENCE_INVEST));
                }
                new CustomDialog.Builder(mContext).setTitle("确认投资").setMessage(styleStr).callBack(new CallBackInterface() {
                    @Override
                    public void dialogCallback(boolean result) {
                        if (result) {
                            // real_invest_amount is sent as typed, which is an empty string when
                            // only experience funds are invested.
                            params.put("moneyAmount", real_invest_amount);
                            params.put("experienceAmount", exp_invest_amount);
                            params.put("productId", productModel.prductId);
                            requestData(HttpMethod.POST, "trade/experienceInvest", getString(R.string.submit_ing), requestCallBackBid);
                        }
                    }
                }).createDialog().show();
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    public SpannableStringBuilder resetView(String amount) {
        // The highlight covers amount.length() characters from index 5, so the
        // expected_amount_args text must place the amount at that position.
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(mContext.getString(R.string.expected_amount_args, amount));
        spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_normal)), 5, amount.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStr;
    }

    @Subscribe
    public void onEvent(UpdateTypeModel typeModel) {
        // Each of these three events means balances may have changed, so user info is requested
        // again and resetData refreshes the display.
        switch (typeModel.updateType) {
            case RECHARGE_SUCCESS:
            case INVEST_SUCCESS:
            case BIND_CARD_SUCCESS:
                requestData(HttpMethod.POST, "user/userInfo", null, requestCallBack);
                break;

            default:
                break;
        }
    }

    private TRequestCallBack requestCallBackBid = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                toShow("体验金投资成功");
                // Clearing both fields fires the watcher, which resets the estimate to 0.00.
                normal_experience_amount.setContextText("");
                normal_amount.setContextText("");
                // This activity is itself registered for INVEST_SUCCESS, so the post also triggers
                // its own user info refresh and updated balances.
                eventBus.post(new UpdateTypeModel(false, UpdateType.INVEST_SUCCESS));
                intent = new Intent(mContext, MyInvestRecordActivity.class);
                intent.putExtra("productType", ProductType.EXPERIENCE_INVEST.getValue());
                Utils.toLeftAnim(mContext, intent, false);
            } else {
                toShow(msg);
            }
        }
    };

    private TRequestCallBack requestCallBack = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                PersonalInfo personalinfo = PersonalInfo.parse(jData);
                Utils.saveUserInfo(personalinfo, global);
                // Runs after saveUserInfo so resetData re-reads the balances from preferences and
                // redisplays them.
                resetData();
                eventBus.post(new UpdateTypeModel(false, UpdateType.PERSONAL_INFO_SUCCESS));
            } else {
                toShow(msg);
            }
            // The handler message is sent whether the request succeeded or not.
            handler.sendEmptyMessage(0);
        }
    };

    private TRequestCallBack requestCallBackAgreement = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                intent = new Intent(mContext, NormalHtmlActivity.class);
                intent.putExtra("title", "新人体验计划投资协议");
                // optString yields an empty string when viewURL is missing, so the page still
                // opens with an empty URL.
                intent.putExtra("url", jData.optString("viewURL"));
                Utils.toLeftAnim(mContext, intent, false);
            } else {
                toShow(msg);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the scroll view hides the soft keyboard.
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }

}
