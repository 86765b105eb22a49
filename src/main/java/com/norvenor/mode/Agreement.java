/*
 * Builds an Agreement from a JSON object by copying five string keys; a missing key leaves an
 * empty string, since every read uses optString.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class Agreement {
    public String phone;
    public String idCard;
    public String name;
    public String time;
    public String userName;

    public static Agreement parse(JSONObject jData) {
        Agreement agreement = new Agreement();
        agreement.phone = jData.optString("phone");
        agreement.idCard = jData.optString("idCard");
        agreement.name = jData.optString("name");
        agreement.time = jData.optString("time");
        // Filled from the "userNamber" key.
        agreement.userName = jData.optString("userNamber");
        return agreement;
    }
}
