/*
 * Bundles the name, invested amount, experience amount, expected earnings and product type of a
 * completed investment. All of them are set once through the constructor, with no parsing or
 * checks.
 */
package com.norvenor.mode;

import com.norvenor.enums.ProductType;

public class InvestSuccessModel {
    public String productName;//项目名称
    public double investAmount;//投资金额
    public double experienceAmount;//体验金
    public double expectation_earnings;//预期收益

    public ProductType productType;//投资类型
    public InvestSuccessModel(String productName, double investAmount, double experienceAmount, double expectation_earnings, ProductType productType) {
        this.productName = productName;
        this.investAmount = investAmount;
        this.experienceAmount = experienceAmount;
        this.expectation_earnings = expectation_earnings;
        this.productType = productType;
    }
}
