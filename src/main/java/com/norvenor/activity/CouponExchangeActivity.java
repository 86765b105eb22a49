/*
 * Redeems a coupon code typed by the user. Submitting reads the code, rejects an empty one with a
 * prompt, then posts it to user/exchangeCoupon. On success it announces COUPON_EXCHANGE on the
 * event bus, shows a confirmation and closes; on failure it shows the server message and stays
 * open.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.thirdparty.customview.NormalItemView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券兑换
 */

public class CouponExchangeActivity extends BaseActivity {

    private NormalItemView normal_exchange_code;
    private TextView tv_submit;
    private String couponCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_coupon_extchange);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        normal_exchange_code = findById(R.id.normal_exchange_code);
        tv_submit = findById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        setTitleStrId(R.string.coupon_title);
        getLeftTV().setOnClickListener(this);
    }

    @Override
    public void initDataAfterOnCreate() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                couponCode = normal_exchange_code.getContextText();
                if (TextUtils.isEmpty(couponCode)) {
                    toShow("请填优惠券兑换码");
                    // Returning here skips super.onClick, so an empty code neither sends a request
                    // nor reaches the base click handling.
                    return;
                }
                // The key stays in params, so a retry after a failure overwrites it with the newly
                // typed code.
                params.put("couponCode", couponCode);
                requestData(HttpMethod.POST, "user/exchangeCoupon", getString(R.string.submit_ing), requestCallBackExchange);
                break;
        }
        // Also runs on the submit path after the request is queued, so the base handling sees
        // every click except an empty-code submit.
        super.onClick(v);
    }

    /**
     * 兑换优惠券
     */
    private TRequestCallBack requestCallBackExchange = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String message, boolean state) {
            if (state) {
                // Posting before finish lets any subscriber react to the exchange as this screen
                // closes.
                eventBus.post(new UpdateTypeModel(false, UpdateType.COUPON_EXCHANGE));
                toShow("兑换成功");
                finish();
            } else {
                toShow(message);
            }
        }
    };
}
