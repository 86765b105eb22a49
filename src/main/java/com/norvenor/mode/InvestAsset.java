/*
 * Splits an invested total into four RingModel segments (current, regular, direct and experience
 * amounts) and turns them into whole-number percentages that sum to 100. The constructor fixes the
 * amounts, their total and the list order. computePercent then writes each percent in place, and
 * later changes to the amounts do not update the stored total.
 */
package com.norvenor.mode;

import java.util.ArrayList;
import java.util.List;

public class InvestAsset {

    public double totalInvestAmountValue;

    public RingModel current_invest = new RingModel();
    public RingModel regular_invest = new RingModel();
    public RingModel direct_invest = new RingModel();
    public RingModel experience_amount_invest = new RingModel();
    public List<RingModel> list = new ArrayList<>();

    public InvestAsset(double current_invest_val, double regular_invest_val, double direct_invest_val, double experience_invest_val) {
        current_invest.amount = current_invest_val;
        regular_invest.amount = regular_invest_val;
        direct_invest.amount = direct_invest_val;
        experience_amount_invest.amount = experience_invest_val;
        totalInvestAmountValue = current_invest.amount + regular_invest.amount + direct_invest.amount + experience_amount_invest.amount;
        list.add(current_invest);
        list.add(regular_invest);
        list.add(direct_invest);
        list.add(experience_amount_invest);
    }

    public double getTotalInvestAmountValue() {
        return totalInvestAmountValue;
    }

    public void computePercent() {
        RingModel maxModel = null;
        for (RingModel model : list) {
            // The percent is truncated, so 33.4 of 100 gives 33. A zero total makes the quotient
            // NaN, which casts to 0, so the first ring then gets all 100.
            model.percent = (int) (model.amount / totalInvestAmountValue * 100);
            // 有金额的模块至少占1%
            if (model.percent < 1 && model.amount > 0) {
                model.percent = 1;
            }
        }

        // 找出占比最大的模块
        int maxPercent = list.get(0).percent;//默认第一个模块是占比最大的
        int remainPercent = 100;
        for (RingModel model : list) {
            if (model.percent > maxPercent) {
                maxPercent = model.percent;
            }
        }

        // 为饼图分配百分比，占比最大的模块取剩余部分
        for (RingModel model : list) {
            if (maxModel == null && model.percent == maxPercent) {
                maxModel = model;
                continue;
            }
            remainPercent -= model.percent;
        }
        // Example: amounts 33.4, 33.3, 33.3 and 0 give 33, 33, 33 and 0. The first 33 is the
        // largest, so it gets 100 − 33 − 33 − 0 = 34. On ties, only the first largest ring absorbs
        // the remainder.
        maxModel.percent = remainPercent;
    }
}
