/*
 * One pie segment: an amount and its whole-number percent, which InvestAsset.computePercent sets.
 */
package com.norvenor.mode;

public class RingModel {
    public double amount;//金额
    public int percent;//百分比
}
