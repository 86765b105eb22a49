/*
 * Turns a JSON array of rate records into InterestRate objects that sort by their time value.
 * parse walks the array and hands each element to parseItem, which picks a RateType from
 * platform_id and reads the rate, platform name and time, using defaults when keys are absent.
 */
package com.norvenor.activity;

import com.norvenor.enums.RateType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestRate implements Serializable, Comparable<InterestRate> {

	private static final long serialVersionUID = 779473843123483757L;

	private String platformName;
	private long time;
	private double rate;
	private RateType rateType = RateType.MINE_RATE;

	public static List<InterestRate> parse(JSONArray jData) {
		List<InterestRate> result = new ArrayList<InterestRate>();
		// Result keeps array order; an element that is not a JSON object yields null from
		// optJSONObject and is skipped, so the list can be shorter than the array.
		for (int i = 0; i < jData.length(); i++) {
			InterestRate interestRate = parseItem(jData.optJSONObject(i));
			if (interestRate != null)
				result.add(interestRate);
		}
		return result;
	}

	private static InterestRate parseItem(JSONObject jData) {
		if (jData != null) {
			InterestRate rate = new InterestRate();
			int platform_id = jData.optInt("platform_id");
			// Any other id, including the 0 that optInt returns for a missing key, leaves the
			// field's default MINE_RATE.
			if (platform_id == 1)
				rate.setRateType(RateType.MINE_RATE);
			else if (platform_id == 2)
				rate.setRateType(RateType.BANK_RATE);
			else if (platform_id == 3)
				rate.setRateType(RateType.FUND_RATE);
			rate.setRate(jData.optDouble("i_rate", 0));
			rate.setPlatformName(jData.optString("platform_name"));
			rate.setTime(jData.optLong("time_id"));
			return rate;
		} else
			return null;
	}

	public RateType getRateType() {
		return rateType;
	}

	public void setRateType(RateType rateType) {
		this.rateType = rateType;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	@Override
	public int compareTo(InterestRate interest) {
		// Compares the long times directly rather than casting their difference to int, which
		// could overflow for values far apart.
		return time < interest.time ? -1 : (time == interest.time ? 0 : 1);
	}

}
