/*
 * Lets the user top up their account: on start it shows the cached available balance and requests
 * the bound bank card and single-recharge limit, which the rechargeInfo callback adds as two rows.
 * Tapping submit first checks the quick-pay agreement flag on global. If it is unsigned, a dialog
 * can request trade/agreement; otherwise the typed amount is checked against a 100 minimum and the
 * fetched limit, then posted to trade/recharge. Either successful request opens H5PayActivity with
 * the returned url, tagged SIGN_AGREEMENT or RECHARGE. The amount is stored on global before
 * posting so a later screen can show it.
 */
package com.norvenor.main.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.dialogs.CustomDialog;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.OperationType;
import com.norvenor.interfaces.CallBackInterface;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.InvestItemModel;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.thirdparty.customview.NormalItemView;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function 充值
 */
@SuppressLint("HandlerLeak")
public class RechargeActivity extends BaseActivity {

    private View view_parent;
    private LinearLayout view_info;
    private NormalItemView normal_et_money;
    private TextView tv_submit, tv_remain_money;
    private LayoutInflater inflater;
    private double remain_money;
    /**
     * Single-recharge ceiling from trade/rechargeInfo. It stays 0 until that request succeeds, and
     * onClick compares every submitted amount with it.
     */
    private double rechargeLimit;
    /**
     * Handles trade/recharge: on success the payment page opens with the server's url and the
     * RECHARGE type, and on failure the server message is shown.
     */
    private TRequestCallBack requestCallBackRecharge = new TRequestCallBack() {

        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                intent = new Intent(mContext, H5PayActivity.class);
                intent.putExtra("url", jData.optString("url"));
                intent.putExtra("type", OperationType.RECHARGE.getValue());
                Utils.toLeftAnim(mContext, intent, false);
            } else {
                toShow(msg);
            }
        }
    };
    /**
     * Handles trade/agreement, which is reached only from the unsigned-agreement dialog. It
     * differs from requestCallBackRecharge only in passing SIGN_AGREEMENT as the type.
     */
    private TRequestCallBack requestCallBack = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                intent = new Intent(mContext, H5PayActivity.class);
                intent.putExtra("url", jData.optString("url"));
                intent.putExtra("type", OperationType.SIGN_AGREEMENT.getValue());
                Utils.toLeftAnim(mContext, intent, false);
            } else {
                toShow(msg);
            }
        }
    };
    private TRequestCallBack rechargeInfo = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {
                rechargeLimit = jData.optDouble("singleLimit", 0);
                // The card row shows the bank name followed by the last card digits, such as the
                // name plus "(****1234)". inflater must already be set, and initDataAfterOnCreate
                // sets it before sending this request.
                view_info.addView(Utils.itemViewLarge(new InvestItemModel("充值银行", jData.optString("bankName") + "(****" + jData.optString("bankCardLastNo") + ")", ""),
                        true, inflater, mContext));
                // "0.##" drops trailing zeros, so 5000.0 shows as 5000元 and 2000.5 as 2000.5元.
                view_info.addView(Utils.itemViewLarge(new InvestItemModel("充值限额",
                                new DecimalFormat("0.##").format(jData.optDouble("singleLimit", 0)) + "元", ""),
                        false, inflater, mContext));
            } else {
                toShow(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views are in place for any setup the base
        // class runs during its own onCreate.
        setContentView(R.layout.act_recharge);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        view_parent = findById(R.id.view_parent);
        view_info = findById(R.id.view_info);
        tv_remain_money = findById(R.id.tv_remain_money);
        normal_et_money = findById(R.id.normal_et_money);
        tv_submit = findById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        setTitleStr("充值");
        getLeftTV().setOnClickListener(this);
    }

    @Override
    public void initDataAfterOnCreate() {
        inflater = LayoutInflater.from(mContext);
        view_parent.setLayoutParams(Utils.getParamL_H(view_parent, screen_width, 0.665625));
        String remain_money_str = SharePreManager.getString("available_amount", "0");
        remain_money = Double.valueOf(remain_money_str);
        // The balance is grouped with two decimals, so 12345.6 shows as 12,345.60.
        tv_remain_money.setText(new DecimalFormat("###,###,##0.00").format(Double.valueOf(remain_money_str)));
        // Registers this screen under RECHARGE in global, and onDestroy removes it, so the two
        // calls must stay paired.
        global.addStack(OperationType.RECHARGE, this);
        requestData(HttpMethod.GET, "trade/rechargeInfo", "", rechargeInfo);
    }

    @Override
    protected void onDestroy() {
        global.removeStack(OperationType.RECHARGE, this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: {
                if (Utils.isFastClick(v)) {
                    return;
                }
                // Without a signed quick-pay agreement no recharge is attempted. The dialog only
                // offers to sign, and confirming it sends trade/agreement instead.
                if (!global.isSigned()) {
                    new CustomDialog.Builder(mContext).setTitle("温馨提示")
                            .setMessage("您还没有签署快捷支付协议，不能充值\n您现在可以去补签快捷协议").callBack(new CallBackInterface() {
                        @Override
                        public void dialogCallback(boolean result) {
                            if (result) {
                                params.put("agreementTeminal", "android");
                                requestData(HttpMethod.GET, "trade/agreement", null, requestCallBack);
                            }
                        }
                    }).createDialog().show();
                    return;
                }
                String rechargeAmount = normal_et_money.getContextText();
                // The decimal field also takes a lone ".", which is no amount.
                if (TextUtils.isEmpty(rechargeAmount) || ".".equals(rechargeAmount)) {
                    toShow("请输入正确的充值金额！");
                    return;
                }
                double rechargeDouble = Double.parseDouble(rechargeAmount);
                // The minimum is checked first, then the limit. With a 5000 limit, 99.5 is
                // rejected here, 6000 at the next check, and 150 passes.
                if (rechargeDouble < 100) {
                    toShow("请输入不少于100元的充值金额！");
                    return;
                }
                // While rechargeLimit is still 0 because rechargeInfo has not succeeded, every
                // amount of 100 or more fails this check.
                if (rechargeDouble > rechargeLimit) {
                    toShow("您输入的充值金额不能大于充值限额");
                    return;
                }
                //在确认请求以前，先把globinstance改变。

                global.setRechargeAmount(rechargeDouble);
                // The amount is sent as the typed string, such as "150.50", not as the parsed
                // double. userId comes from the cached uid and is empty if none is stored.
                params.put("rechargeType", "2");
                params.put("rechargeAmount", rechargeAmount);
                params.put("payChannelCode", "1");
                params.put("rechargeTeminal", "android");
                params.put("userId", SharePreManager.getString("uid", ""));
                requestData(HttpMethod.POST, "trade/recharge", getString(R.string.submit_ing), requestCallBackRecharge);
            }
            break;
        }
        // super.onClick is reached for ids without an early return above, such as the title's left
        // button registered in initViewAfterOnCreate. The early returns in the submit case skip
        // it.
        super.onClick(v);
    }
}
