/*
 * Tests the gain calculator. Its rate chart keeps the same grid step after a refresh. The
 * calculation rejects an empty amount, and for an amount and a number of days shows the box's gain
 * beside two other gains.
 */
package com.norvenor.main.financial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.AppTest;
import com.norvenor.thirdparty.customview.RateView;

import org.junit.Test;

public class GainCalculatorActivityTest extends AppTest {

	/**
	 * Reads RateView's private sHeight field by reflection as the chart's grid step.
	 */
	private int step(RateView view) throws Exception {
		java.lang.reflect.Field step = RateView.class.getDeclaredField("sHeight");
		step.setAccessible(true);
		return step.getInt(view);
	}

	@Test
	public void refreshingKeepsTheChartsGrid() throws Exception {
		startLater();
		phone.start(new Intent(phone.app(), GainCalculatorActivity.class).putExtra("demandProductId", "1").putExtra("aldYldTdy", "4.35"));
		RateView chart = (RateView) phone.top().findViewById(com.cyranix.norvenor.activity.R.id.rateview);
		// Waits until the chart is on screen, so its step has been set before it is read.
		assertTrue(phone.await(() -> phone.screen().contains("rateview"), 8000));
		int first = step(chart);
		assertTrue(first > 0);
		phone.tap("refresh");
		phone.waitFor(1500);
		// A refresh must leave the step measured before it unchanged.
		assertEquals(first, step(chart));
	}

	@Test
	public void calculatesTheBoxAgainstTheOthers() {
		startLater();
		phone.tap("tv_current_invest");
		phone.waitFor(1000);
		phone.tap("iv_gain_calculator");
		reaches(GainCalculatorActivity.class);
		// A lone dot counts as no amount and must give the empty-amount toast.
		phone.type("et_subscribe_amount", ".");
		phone.tap("start_calculate");
		assertTrue(phone.toast(), says("请输入认购金额！"));
		phone.type("et_subscribe_amount", "10000");
		phone.type("et_subscribe_day", "90");
		phone.tap("start_calculate");
		// 107.26 equals 10000 × 4.35% × 90 / 365, with 4.35 being the rate that
		// CurrentFinancialActivityTest sees on the product page.
		assertTrue(phone.screen(), phone.await(() -> phone.screen().contains("\"107.26+49.32\"") && phone.screen().contains("\"98.63\""), 8000));
	}
}
