/*
 * Builds list-item ProductModels from JSON for two product kinds. parseDeposit and
 * parseDirectInvest read the same keys and convert them the same way. Both turn the progress
 * string into a whole-number progressInt and box the amount and rate into Double.
 */
package com.norvenor.mode;

import android.text.TextUtils;

import com.norvenor.enums.ProductStatus;
import com.norvenor.enums.TermType;

import org.json.JSONObject;

public class ProductModel {

    // 项目id
    public String prductId;
    // 项目名
    public String productName;
    public Double planAmount;// 计划金额
    public Double interestRate;// 利率
    public int termRecruit;// 项目期限
    public TermType termType;//期限类型
    public ProductStatus status;//状态
    public String progress;//进度
    public int progressInt;// 进度

    public static ProductModel parseDeposit(JSONObject jData) {
        ProductModel model = new ProductModel();
        model.prductId = jData.optString("id");
        model.productName = jData.optString("productName");
        // optDouble returns a primitive that is boxed here, so planAmount and interestRate are
        // never null after parsing.
        model.planAmount = jData.optDouble("planAmount", 0);
        model.interestRate = jData.optDouble("interest", 0);
        model.termRecruit = jData.optInt("term");
        model.termType = TermType.getType(jData.optInt("termType", 1));
        model.status = ProductStatus.getType(jData
                .optInt("status", 0));
        model.progress = jData.optString("progress");
        // An empty or absent progress leaves progressInt at 0.
        if (!TextUtils.isEmpty(model.progress)) {
            // A value containing % has its last character dropped before parsing, so "45.6%"
            // becomes 45.6 and then 45 after truncation, while "80" gives 80. Text that is not a
            // number throws NumberFormatException.
            if (model.progress.contains("%"))
                model.progressInt = (int) (Double.valueOf(model.progress.substring(0, model.progress.length() - 1)).doubleValue());
            else
                model.progressInt = (int) (Double.valueOf(model.progress).doubleValue());
        }
        return model;
    }

    public static ProductModel parseDirectInvest(JSONObject jData) {
        ProductModel model = new ProductModel();
        model.prductId = jData.optString("id");
        model.productName = jData.optString("productName");
        model.planAmount = jData.optDouble("planAmount", 0);
        model.interestRate = jData.optDouble("interest", 0);
        model.termRecruit = jData.optInt("term");
        model.termType = TermType.getType(jData.optInt("termType", 1));
        model.status = ProductStatus.getType(jData
                .optInt("status", 0));
        model.progress = jData.optString("progress");
        // Same progress handling as in parseDeposit.
        if (!TextUtils.isEmpty(model.progress)) {
            if (model.progress.contains("%"))
                model.progressInt = (int) (Double.valueOf(model.progress.substring(0, model.progress.length() - 1)).doubleValue());
            else
                model.progressInt = (int) (Double.valueOf(model.progress).doubleValue());
        }
        return model;
    }
}
