/*
 * Parses a CurrentInvestment from JSON, reading product identity, rates, totals and two
 * timestamps. Absent numbers default to 0 and absent strings to empty.
 */
package com.norvenor.mode;

import org.json.JSONObject;

public class CurrentInvestment {
    public String demandProductId ;
    public String productName ;
    public double raiseProportion;
    public double aldYldTdy;
    public int dayCount ;
    public double award ;
    public double totalInvestDemandDeposits ;
    public double totalUserProfit ;
    public double currentLeftAmount;
    public String productId;
    public long nextDemandPshTime;
    public long systemTime;
    public static CurrentInvestment parse(JSONObject jData) {
        CurrentInvestment model = new CurrentInvestment();
        model.demandProductId = jData.optString("demandProductId");
        model.productName = jData.optString("productName");
        model.raiseProportion = jData.optDouble("raiseProportion", 0);
        // Read from the aldYldTdyProduct key.
        model.aldYldTdy = jData.optDouble("aldYldTdyProduct", 0);
        model.dayCount = jData.optInt("dayCount", 0);
        model.award = jData.optDouble("award", 0);
        model.totalInvestDemandDeposits = jData.optDouble("totalInvestDemandDeposits", 0);
        model.totalUserProfit = jData.optDouble("totalUserProfit", 0);
        // Defaults to -1 rather than 0, so an absent remaining amount can be told apart from a
        // real zero.
        model.currentLeftAmount = jData.optDouble("currentLeftAmount", -1);
        // productId is a separate key from demandProductId, and both are kept.
        model.productId = jData.optString("productId","");
        // Both timestamps are 0 when absent.
        model.nextDemandPshTime = jData.optLong("nextDemandPshTime",0);
        model.systemTime = jData.optLong("systemTime",0);
        return  model;
    }
}
