/*
 * Turns one bank entry from JSON into a BankModel. It resolves the icon address and reads the ids,
 * codes and limits, and absent integers read as 0.
 */
package com.norvenor.mode;

import com.norvenor.utils.Const;

import java.util.Locale;

import org.json.JSONObject;

public class BankModel {

    public int bank_id;// 银行id
    public String icon_url;// 银行icon
    public String bank_name;// 银行名
    public String bank_code;// 银行code
    public int payChannelCode;
    public int bankType;
    public String bankIconAlt;//icon
    public double singleLimit;
    public double dailyLimit;

    public static BankModel parse(JSONObject jData) {
        BankModel model = new BankModel();
        model.icon_url = jData.optString("bankIconPhone");
        if (!model.icon_url.toLowerCase(Locale.CHINESE).startsWith("http://"))
            model.icon_url = Const.REQUEST_URL + model.icon_url;
        model.bank_id = jData.optInt("id");
        model.bank_name = jData.optString("bankName");
        model.bank_code = jData.optString("bankCode");
        model.payChannelCode = jData.optInt("payChannelCode");
        model.bankType = jData.optInt("bankType");
        model.bankIconAlt = jData.optString("bankIconAlt");
        // Both limits fall back to 0 when absent.
        model.singleLimit = jData.optDouble("singleLimit", 0);
        model.dailyLimit = jData.optDouble("dailyLimit", 0);
        return model;
    }

}
