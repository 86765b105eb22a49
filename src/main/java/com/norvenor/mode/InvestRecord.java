/*
 * Parses one investment record from JSON and picks its layout by product type. Current records
 * keep the id, time, amount and status text, and derive the detail status from the current status.
 * Every other type reads the fixed-term keys and builds seven InvestItemModel label/value rows.
 * Fields that a branch does not fill keep their defaults.
 */
package com.norvenor.mode;

import com.norvenor.enums.CurrentRecordType;
import com.norvenor.enums.CurrentStatus;
import com.norvenor.enums.InvestDetailStatus;
import com.norvenor.enums.ProductType;
import com.norvenor.utils.Utils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 投资记录
 */
public class InvestRecord implements Serializable {

    public boolean isCurrent;

    /**
     * 活期的 现在定期也可能出现
     */
    public String timeStr;
    public String projectName;
    public double investAmount;
    public String currentStatusStr;
    public CurrentStatus currentStatus = null;
    public String investId;// 投资id
    public ProductType productType = ProductType.CURRENT_TIME;
    public CurrentRecordType currentRecordType = CurrentRecordType.HANDLING;
    public InvestDetailStatus detailStatus = InvestDetailStatus.INVEST;

    /**
     * 定期 直投 组合
     */
    public long occurTime;
    public double unPayAmount;
    public double hasPayAmount;
    public List<InvestItemModel> list = new ArrayList<>();// 投资记录详情list

    public static InvestRecord parse(JSONObject jData, ProductType productType) {
        InvestRecord model = new InvestRecord();
        model.productType = productType;
        // Only CURRENT_TIME takes the current branch; any other ProductType, including null, takes
        // the else branch.
        model.isCurrent = productType == ProductType.CURRENT_TIME;
        model.projectName = jData.optString("productName");
        if (model.isCurrent) {
            model.investId = jData.optString("id");
            model.timeStr = jData.optString("time");
            model.investAmount = jData.optDouble("amount");
            model.currentStatusStr = jData.optString("status");
            model.currentStatus = CurrentStatus.getType(jData.optInt("type"));
            // The detail status is looked up by the current status's numeric value, so the two
            // enums are matched by number.
            model.detailStatus = InvestDetailStatus.getType(model.currentStatus.getValue());
        } else {
            model.investId = jData.optString("investId");
            model.detailStatus = InvestDetailStatus.INVEST;
            model.investAmount = jData.optDouble("investAmount");
            model.occurTime = jData.optLong("investTime");
            model.unPayAmount = jData.optDouble("notRepayInterest");
            model.hasPayAmount = jData.optDouble("repayInterest");
            // Amounts are shown with two decimals, e.g. 1234.5 as "1234.50". optDouble without a
            // default makes a missing amount NaN.
            model.list.add(new InvestItemModel("投资金额", new DecimalFormat("0.00").format(model.investAmount), "元"));
            // The interest string is shown as received, with a percent sign appended.
            model.list.add(new InvestItemModel("年化收益", jData.optString("interest") + "%", ""));
            model.list.add(new InvestItemModel("未付利息", new DecimalFormat("0.00").format(model.unPayAmount), "元"));
            model.list.add(new InvestItemModel("已还本息", new DecimalFormat("0.00").format(model.hasPayAmount), "元"));
            // The date rows leave the content empty and put the formatted date in the unit slot; a
            // missing date falls back to now.
            model.list.add(new InvestItemModel("起息时间", "", Utils.getDateStr(jData.optLong("interestBegin", System.currentTimeMillis()))));
            model.list.add(new InvestItemModel("还款时间", "", Utils.getDateStr(jData.optLong("interestEnd", System.currentTimeMillis()))));
            model.list.add(new InvestItemModel("剩余期限", "", jData.optInt("residualTerm") + "期"));
        }
        return model;
    }

}
