/*
 * Parses a product's detail record from JSON into a Serializable model. It converts three numeric
 * codes through DepositType, TermType and ProductStatus, and turns two 0/1 flags into booleans.
 * Amounts, the rate, the limits and createTime default to 0.
 */
package com.norvenor.mode;

import com.norvenor.enums.DepositType;
import com.norvenor.enums.ProductStatus;
import com.norvenor.enums.TermType;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductDetailModel implements Serializable {
    public String prductId;//主键
    public String productName;//标题
    public String introduction;//项目描述
    public long createTime;// 创建时间
    public double planAmount;// 计划金额
    public double investAmount;// 已投资金额
    public long deadlines;// 截至时间
    public double interest;//利率
    public int term;// 项目期限
    public String termRecruit;// 项目期限所在铭约
    public TermType termType;//期限类型
    public boolean repayPerMonth;//否按月付息
    public boolean isSameDay;//项目投资是否当日计息
    public String securityType;//债权/股权
    public DepositType depositType; // 交款类型
    public long lowerLimit;//投资下限
    public long upperLimit;//投资上限
    public ProductStatus status;//状态


    public static ProductDetailModel parse(JSONObject jData) {
        ProductDetailModel model = new ProductDetailModel();
        model.prductId = jData.optString("id");
        model.productName = jData.optString("productName");
        model.planAmount = jData.optDouble("planAmount", 0);
        // The deposit type is read from the mbType key, with code 1 when absent.
        model.depositType = DepositType.getType(jData
                .optInt("mbType", 1));
        model.investAmount = jData.optDouble("investAmount", 0);
        // A missing deadline falls back to the current time, so an absent value reads as ending
        // now.
        model.deadlines = jData.optLong("deadlines",
                System.currentTimeMillis());
        model.interest = jData.optDouble("interest", 0);
        // Only 1 yields true; 0, absence or any other value yields false.
        model.repayPerMonth = (jData.optInt("repayPerMonth", 0) == 1);// 0为否
        model.isSameDay = (jData.optInt("isSameDay", 0) == 1);// 0为否
        model.securityType = jData.optString("securityType");
        model.termType = TermType.getType(jData.optInt("termType", 1));
        // term is the numeric length and termRecruit a separate string, and both are kept.
        model.term = jData.optInt("term");
        model.termRecruit = jData.optString("termRecruit");
        // A missing status is code 0 here, while termType defaults to 1.
        model.status = ProductStatus.getType(jData.optInt("status", 0));
        model.lowerLimit = jData.optLong("lowerLimit");
        model.upperLimit = jData.optLong("upperLimit");
        model.createTime = jData.optLong("createTime");
        model.introduction = jData.optString("introduction");
        return model;
    }
}
