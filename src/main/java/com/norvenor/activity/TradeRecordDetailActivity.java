/*
 * Shows the details of one trade passed in the starting intent under "data". initDataAfterOnCreate
 * reads the trade, sets the heading, lets initDetailInfo fill the row list, then inflates each row
 * into the container through Utils.itemView in list order.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.mode.InvestItemModel;
import com.norvenor.mode.TradeInfo;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情
 *
 */
public class TradeRecordDetailActivity extends BaseActivity {
    /**
     * Set from the "data" extra; getSerializableExtra returns null when that extra is absent, and
     * the title line then throws.
     */
    private TradeInfo tradeInfo;
    private List<InvestItemModel> list = new ArrayList<>();//详情
    private LinearLayout linear_layout;//详情add
    private LayoutInflater inflater;
    private TextView tv_trade_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.trade_details_success);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        linear_layout = findById(R.id.linear_layout);
        tv_trade_title = findById(R.id.trade_title);
        getLeftTV().setOnClickListener(this);
        setTitleStr("交易明细");
    }

    @Override
    public void initDataAfterOnCreate() {
        inflater = LayoutInflater.from(mContext);
        tradeInfo = (TradeInfo) intent.getSerializableExtra("data");
        // Every occurrence of "记录" is stripped from the type's text before "成功" is appended.
        tv_trade_title.setText(tradeInfo.tradeType.getText().replaceAll("记录","") + "成功");
        initDetailInfo();
        for (int i = 0; i < list.size(); i++) {
            // Only the last row gets false; with the five rows from initDetailInfo, rows 0 to 3
            // get true and row 4 gets false.
            boolean showline = i < list.size() - 1;
            linear_layout.addView(Utils.itemView(list.get(i), showline, inflater, mContext));
        }
    }

    /**
     * 交易详情的所有信息
     */
    private void initDetailInfo() {
        // Zero and negative amounts take the else branch and get the green text colour. The "0.00"
        // pattern gives two decimals, so -12.5 shows as "-12.50".
        if (tradeInfo.tradeAmount > 0) {//正
            list.add(new InvestItemModel("交易金额", new DecimalFormat("0.00").format(tradeInfo.tradeAmount), "元"));
        } else {
            list.add(new InvestItemModel("交易金额", new DecimalFormat("0.00").format(tradeInfo.tradeAmount), "元", R.color.green_text));
        }
        // The type row leaves the middle value empty and puts the type's text in the third slot.
        list.add(new InvestItemModel("交易类型", "", tradeInfo.tradeType.getText()));
        list.add(new InvestItemModel("手续费", new DecimalFormat("0.00").format(tradeInfo.cashFee), "元"));
        // The balance comes from stored preferences, not from this trade.
        list.add(new InvestItemModel("剩余可用资金", new DecimalFormat("0.00").format(Double.valueOf(SharePreManager.getString("available_amount", "0"))), "元"));
        list.add(new InvestItemModel("交易时间", "", Utils.getDateStrSeconds(tradeInfo.createTime)));
    }
}
