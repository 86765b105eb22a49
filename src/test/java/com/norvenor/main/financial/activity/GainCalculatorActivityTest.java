package com.norvenor.main.financial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.AppTest;
import com.norvenor.thirdparty.customview.RateView;

import org.junit.Test;

public class GainCalculatorActivityTest extends AppTest {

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
		assertTrue(phone.await(() -> phone.screen().contains("rateview"), 8000));
		int first = step(chart);
		assertTrue(first > 0);
		phone.tap("refresh");
		phone.waitFor(1500);
		assertEquals(first, step(chart));
	}
}
