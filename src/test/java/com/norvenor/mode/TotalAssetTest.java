/*
 * Checks how TotalAsset splits the total across its three parts, from amounts stored in
 * SharePreManager. It runs under Robolectric without the app host.
 */
package com.norvenor.mode;

import static org.junit.Assert.assertEquals;

import com.norvenor.readwrite.SharePreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TotalAssetTest {

	@Test
	public void percentagesCoverCurrentEarnings() {
		SharePreManager.setString("available_amount", "500");
		SharePreManager.setString("repayprincipal_amount", "200");
		SharePreManager.setString("current_earnings_amount", "300");
		TotalAsset asset = new TotalAsset();
		asset.computePercent();
		// 500 + 200 + 300 gives 1000, so the parts are 50, 20 and 30 percent. The 200 stored as
		// repayprincipal_amount shows up in due_in_principal.
		assertEquals(1000, asset.getTotalAmountValue(), 0.001);
		assertEquals(30, asset.current_earnings_amount.percent);
		assertEquals(50, asset.available_amount.percent);
		assertEquals(20, asset.due_in_principal.percent);
	}
}
