/*
 * Confirms a finished recharge: on start it posts user/userInfo, saves the parsed PersonalInfo
 * through Utils.saveUserInfo, then shows the recharged amount and the new available balance. The
 * recharged amount is not in that response; it is read from global, where RechargeActivity stored
 * it before posting the recharge. Two buttons lead on to the current-financial screen or the
 * regular-plan product list.
 */
package com.norvenor.main.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.activity.CurrentFinancialActivity;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.ProductType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.main.financial.activity.FinancialListActivity;
import com.norvenor.mode.PersonalInfo;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function 充值成功
 */
public class RechargeSuActivity extends BaseActivity {
    private TextView tv_recharge_money, tv_account_money, tv_current, tv_deposit, tv_img;
    private TRequestCallBack requestCallBack = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String msg, boolean success) {
            if (success) {

                // Parsing and saving happen before the labels are set, so the cached user data is
                // refreshed even though only availableAmount is shown.
                PersonalInfo personalinfo = PersonalInfo.parse(jData);
                Utils.saveUserInfo(personalinfo, global);
                // "0.00" always prints two decimals, so 150 becomes 150.00元.
                tv_recharge_money.setText(new DecimalFormat("0.00").format(global.getRechargeAmount()) + "元");
                tv_account_money.setText(new DecimalFormat("0.00").format(personalinfo.availableAmount) + "元");

            } else {
                toShow(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_recharge_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        tv_img = findById(R.id.tv_img);
        tv_recharge_money = findById(R.id.recharge_money);
        tv_account_money = findById(R.id.account_money);
        tv_current = findById(R.id.tv_current);
        tv_deposit = findById(R.id.tv_deposit);
        tv_current.setOnClickListener(this);
        tv_deposit.setOnClickListener(this);
        getLeftTV().setOnClickListener(this);
        setTitleStr("充值成功");
    }

    @Override
    public void initDataAfterOnCreate() {
        tv_img.setLayoutParams(Utils.getParamR_H(tv_img, screen_width, 0.527083));
        requestData(HttpMethod.POST, "user/userInfo", "", requestCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_current:
                intent = new Intent(mContext, CurrentFinancialActivity.class);
                Utils.toLeftAnim(mContext, intent, true);
                break;
            case R.id.tv_deposit:
                intent = new Intent(mContext, FinancialListActivity.class);
                // The type extra carries REGULAR_PLAN's value to FinancialListActivity.
                intent.putExtra("type", ProductType.REGULAR_PLAN.getValue());
                Utils.toLeftAnim(mContext, intent, true);
                break;
        }
        // super.onClick runs for every click, including the title's left button, which none of the
        // cases here handles.
        super.onClick(v);
    }
}
