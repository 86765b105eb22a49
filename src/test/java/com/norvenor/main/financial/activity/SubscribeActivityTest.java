/*
 * Subscribes to the current-deposit product with a 1000 balance. The app shows a first-investor
 * notice on the first buy tap only, and the second tap goes to the pay page. After the order is
 * paid, the test checks the moved money on the server.
 */
package com.norvenor.main.financial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvenor.AppTest;
import com.norvenor.main.trade.H5PayActivity;

import org.junit.Test;

public class SubscribeActivityTest extends AppTest {

	@Test
	public void aFirstInvestorSeesTheNoticeOnceThenSubscribes() throws Exception {
		verifiedAccount("13900000081", true, "1000");
		signInWithPattern("13900000081");
		phone.tap("tv_home");
		phone.tap("tv_current_invest");
		assertTrue(shows("tv_rate TextView \"4.35\""));
		phone.tap("tv_immediate_subscription");
		reaches(SubscribeActivity.class);
		// A 1000 balance is shown with a thousands separator.
		assertTrue(shows("tv_remaining_money TextView \"1,000.00\""));
		phone.waitFor(500);
		phone.type("et_subscribe_amount", ".");
		phone.tap("subscribe_buy");
		// An empty amount ("." alone) is refused before the notice appears.
		assertTrue(phone.toast(), says("认购金额不能为空"));
		phone.type("et_subscribe_amount", "100");
		phone.tap("subscribe_buy");
		// Confirms the notice. Waiting before the next tap keeps it from counting as a quick
		// double tap.
		phone.tap("tv_first_confirm");
		phone.waitFor(600);
		phone.tap("subscribe_buy");
		reaches(H5PayActivity.class);
		server.markPaid(server.lastOrder("13900000081"));
		phone.web(null);
		reaches(SubscribeSuActivity.class);
		// 1000 - 100 leaves 900.0 available, and the 100 is held in the current deposit.
		assertEquals("900.0", server.accountField("13900000081", "availableAmount"));
		assertEquals("100.0", server.accountField("13900000081", "demandHold"));
	}
}
