/*
 * Parses a user's account profile from JSON: names, phone numbers, identity numbers, several flags
 * and balances. Flags arrive as integer codes and become booleans by comparison with 1, and every
 * balance defaults to 0.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class PersonalInfo {

    public String name;// 昵称
    public String fullName;// 名
    public String mobile;// 手机号
    public String telelphone;
    public int coupon_count;
    public boolean hasAuth;// 是否实名
    public boolean hasBindCard;// 是否绑卡
    public double totalMoney;// 总资产金额
    public int leftWithDrawalCountCurDay;
    public double experienceAmount;//体验金
    public double availableAmount;//可用余额
    public double totalInterest;// 累计收益

    public double currentEarningsAmount;// 活期当前收益
    public double repayInterest;// 未收利息
    public double repayPrincipal;// 未还本金
    public double curentPrincipal;// 当前资金

    public String idcard;// 身份证号
    public String idCardComplete;//身份证号全文
    public boolean hasSinged;//是否签约


    public static PersonalInfo parse(JSONObject jData) {
        PersonalInfo model = new PersonalInfo();
        model.name = jData.optString("name");
        model.fullName = jData.optString("fullName");
        model.mobile = jData.optString("mobile");
        model.telelphone = jData.optString("telelphone");
        // An absent authStatus or isBindCard reads as 0, so both flags are false unless the JSON
        // holds 1.
        model.hasAuth = jData.optInt("authStatus", 0) == 1;
        model.hasBindCard = jData.optInt("isBindCard", 0) == 1;
        model.totalMoney = jData.optDouble("totalMoney", 0);
        model.leftWithDrawalCountCurDay = jData.optInt("leftWithDrawalCountCurDay");
        model.experienceAmount = jData.optDouble("experienceAmount", 0);
        model.availableAmount = jData.optDouble("availableAmount", 0);
        model.totalInterest = jData.optDouble("totalInterest", 0);
        // The holding earnings and principal come from the DODholdTotalEarnings and
        // DODholdPrincipal keys.
        model.currentEarningsAmount = jData.optDouble("DODholdTotalEarnings", 0);
        model.repayInterest = jData.optDouble("repayInterest", 0);
        model.repayPrincipal = jData.optDouble("repayPrincipal", 0);
        model.curentPrincipal = jData.optDouble("DODholdPrincipal", 0);
        // idcard and idCardComplete come from two separate keys, idcard and IDCardNo.
        model.idcard = jData.optString("idcard");
        model.idCardComplete = jData.optString("IDCardNo");
        // Unlike the other flags, an absent cardStatus defaults to 1, so hasSinged is true when
        // the key is missing.
        model.hasSinged = jData.optInt("cardStatus", 1) == 1;
        // The count is read from the couponAounts key.
        model.coupon_count = jData.optInt("couponAounts", 0);
        return model;
    }
}
