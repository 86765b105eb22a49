/*
 * Drives recharge and withdrawal from the Mine tab on a verified account with a bound card. It
 * covers signing the payment agreement before the first recharge, a pay page left unpaid, and a
 * paid withdrawal. Money moves only after server.markPaid, and phone.web then fetches the page the
 * app is showing.
 */
package com.norvenor.main.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvenor.AppTest;
import com.norvenor.main.MainActivity;

import org.junit.Test;

public class TradeTest extends AppTest {

	/** A verified account with a bound card and that balance, signed in, on the Mine tab. */
	private void toMine(String mobile, boolean signed, String balance) {
		verifiedAccount(mobile, signed, balance);
		signInWithPattern(mobile);
		phone.tap("tv_mine");
		phone.waitFor(500);
	}

	@Test
	public void signTheAgreementThenRecharge() throws Exception {
		// Passing false makes the first submit lead to the agreement dialog rather than the
		// amount.
		toMine("13900000061", false, "0");
		phone.tap("tv_recharge");
		reaches(RechargeActivity.class);
		phone.tap("tv_submit");
		phone.tap("tv_dialog_confirm");
		reaches(H5PayActivity.class);
		server.markPaid(server.lastOrder("13900000061"));
		phone.web(null);
		// Paying the agreement page brings the app back to the recharge screen, with cardStatus
		// now 1.
		reaches(RechargeActivity.class);
		assertEquals("1", server.accountField("13900000061", "cardStatus"));
		phone.type("normal_et_money", "500");
		phone.waitFor(500); // a second tap within 500 ms is ignored
		phone.tap("tv_submit");
		reaches(H5PayActivity.class);
		server.markPaid(server.lastOrder("13900000061"));
		phone.web(null);
		reaches(RechargeSuActivity.class);
		phone.waitFor(500);
		// The balance starts at 0, so a paid recharge of 500 gives 500.0.
		assertEquals(500.0, Double.parseDouble(server.accountField("13900000061", "availableAmount")), 0);
		assertTrue(shows("account_money TextView \"500.00元\""));
	}

	@Test
	public void anUnpaidPageLeavesTheBalance() throws Exception {
		toMine("13900000062", true, "800");
		phone.tap("tv_recharge");
		reaches(RechargeActivity.class);
		phone.type("normal_et_money", ".");
		phone.tap("tv_submit");
		assertTrue(phone.toast(), says("请输入正确的充值金额！"));
		phone.waitFor(500); // a second tap within 500 ms is ignored
		phone.type("normal_et_money", "300");
		phone.tap("tv_submit");
		reaches(H5PayActivity.class);
		// The page is fetched without marking the order paid. After two seconds the pay page is
		// still on top and the balance stays 800.
		phone.web(null);
		phone.idle(2000);
		assertTrue(phone.top() instanceof H5PayActivity);
		assertEquals(800.0, Double.parseDouble(server.accountField("13900000062", "availableAmount")), 0);
	}

	@Test
	public void withdrawOnItsPaidPage() throws Exception {
		toMine("13900000063", true, "1000");
		phone.tap("tv_draw_money");
		reaches(DrawMoneyActivity.class);
		phone.type("normal_et_money", ".");
		phone.tap("tv_submit");
		assertTrue(phone.toast(), says("提现金额不能为空！"));
		phone.waitFor(500);
		phone.type("normal_et_money", "300");
		phone.tap("tv_submit");
		reaches(H5PayActivity.class);
		server.markPaid(server.lastOrder("13900000063"));
		phone.web(null);
		reaches(DrawMoneySuActivity.class);
		phone.waitFor(500);
		// 1000 - 300 leaves 700.0 available.
		assertEquals(700.0, Double.parseDouble(server.accountField("13900000063", "availableAmount")), 0);
		// The success screen shows 298.00, 2.00 less than the 300 withdrawn.
		assertTrue(shows("tv_valid_amount TextView \"298.00元\""));
	}
}
