/*
 * Parses one JSON coupon entry into a Serializable Coupon, turning the couponType code into a
 * CouponType.
 */
package com.norvenor.mode;

import com.norvenor.enums.CouponType;

import java.io.Serializable;

import org.json.JSONObject;

public class Coupon implements Serializable {
    public String couponId;//活动ID
    public String publishReson;//发放原因
    public String couponName;//优惠券名称
    public CouponType couponType;//类型，1:比例,2:金额
    public double couponAmount;//优惠券金额，8代表8%，8元
    public String couponCode;//优惠券编码
    public double minInvestAmount;//最低投资额度，0代表无限制
    public long beginTime;//优惠券有效期开始时间
    public long endTime;//优惠券有效期结束时间
    public long publishTime;//发放时间

    public static Coupon parse(JSONObject jData) {
        Coupon model = new Coupon();
        // The coupon id is read as a string from the "id" key.
        model.couponId = jData.optString("id");
        model.couponName = jData.optString("couponName");
        model.publishTime = jData.optLong("publishTime");
        model.couponCode = jData.optString("couponCode");
        // optDouble without a default gives NaN, not 0, when minInvestAmount or couponAmount is
        // absent.
        model.minInvestAmount = jData.optDouble("minInvestAmount");
        // A missing couponType is treated as code 1.
        model.couponType = CouponType.getType(jData.optInt("couponType", 1));
        model.couponAmount = jData.optDouble("couponAmount");
        model.publishReson = jData.optString("publishReson");
        // A missing beginTime, endTime or publishTime reads as 0.
        model.beginTime = jData.optLong("beginTime");
        model.endTime = jData.optLong("endTime");
        return model;
    }
}
