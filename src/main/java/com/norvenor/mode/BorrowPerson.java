/*
 * Reads a borrower summary from JSON and maps the numeric borrowType code to a BorrowType through
 * BorrowType.getType.
 */
package com.norvenor.mode;

import com.norvenor.enums.BorrowType;

import org.json.JSONObject;

public class BorrowPerson {
    public String name;
    public BorrowType borrowType;
    public String borrowUse;
    public String termRepay;
    public long investDate;

    public static BorrowPerson parse(JSONObject jData) {
        BorrowPerson model = new BorrowPerson();
        model.name = jData.optString("name");
        // Code 1 is passed when the key is absent.
        model.borrowType = BorrowType.getType(jData.optInt("borrowType", 1));
        model.borrowUse = jData.optString("borrowUse");
        model.termRepay = jData.optString("termRepay");
        // A missing investDate falls back to the current time in milliseconds.
        model.investDate = jData.optLong("investDate", System.currentTimeMillis());
        return model;
    }
}
