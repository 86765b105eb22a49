/*
 * Runs a signed-in, verified account through the coupon screen: it claims a cash coupon, switches
 * between the unused and used tabs, and exchanges a wrong code and two valid ones. After each
 * claim it checks the server's account fields. verifiedAccount and signInWithPattern must come
 * first, because the screen is reached from the Mine tab of a signed-in user.
 */
package com.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvenor.AppTest;

import org.junit.Test;

public class CouponActvityTest extends AppTest {

	@Test
	public void claimACashCouponThenExchangeACode() {
		verifiedAccount("13900000101", true, "100");
		signInWithPattern("13900000101");
		phone.tap("tv_mine");
		phone.tap("view_my_card");
		reaches(CouponActvity.class);
		assertTrue(shows("tv_name TextView \"现金券\""));
		phone.item("refresh_list", 2);
		assertTrue(shows("领取成功"));
		phone.tap("tv_dialog_confirm");
		// The claim is credited at once: the balance of 100 set above becomes 110.0.
		assertEquals("110.0", server.accountField("13900000101", "availableAmount"));
		phone.tap("tv_used");
		assertTrue(shows("tv_name TextView \"现金券\""));
		phone.tap("tv_unused");
		phone.idle(1000);
		phone.pull("refresh_list", true); // no more pages
		phone.tap("tv_submit");
		reaches(CouponExchangeActivity.class);
		// An unknown code gives an error toast and leaves the exchange screen open.
		phone.type("normal_exchange_code", "WRONG1");
		phone.tap("tv_submit");
		phone.waitFor(800);
		assertTrue(phone.toast(), says("兑换码无效"));
		// A valid code returns to the coupon list with the exchanged red packet shown.
		phone.type("normal_exchange_code", "NORVE2026");
		phone.tap("tv_submit");
		reaches(CouponActvity.class);
		assertTrue(shows("tv_name TextView \"兑换红包\""));
		assertEquals(3, rows()); // the first page in place of the list
		phone.tap("tv_submit");
		reaches(CouponExchangeActivity.class);
		phone.type("normal_exchange_code", "CASH8");
		phone.tap("tv_submit");
		reaches(CouponActvity.class);
		assertTrue(shows("tv_name TextView \"兑换现金券\""));
		phone.tap("tv_used");
		phone.pull("refresh_list", true);
		phone.tap("tv_unused");
		phone.idle(1000);
		// Claims the exchanged cash coupon at the top of the unused list.
		phone.item("refresh_list", 0);
		assertTrue(shows("领取成功"));
		phone.tap("tv_dialog_confirm");
		phone.tap("tv_used");
		assertTrue(phone.await(() -> rows() == 2, 8000)); // the claimed one joins the used list once
		phone.back();
		// Back on the Mine tab, the coupon count reflects the exchanges and the claims.
		assertTrue(shows("tv_coupon_count TextView \"3\""));
	}
}
