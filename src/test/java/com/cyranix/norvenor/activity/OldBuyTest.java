/*
 * Covers buying an MB plan in the older app. sureBuy seeds an account with a name, custody
 * account, ID number, card flag and balance, signs in and opens SureBuy for the first home list
 * item; buy confirms and waits for the payment web page; payAndPlay then has the server pay the
 * last order before the page is played, and the result dialog and toast are checked. The tests
 * cover amount validation, choosing a coupon, the agreement text, an unpaid page failing, spending
 * the balance to zero, input limits of the amount field, and the period end date reached by
 * reflection.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class OldBuyTest extends OldAppTest {

	/** Signs in a verified account with a card and that balance; ends on SureBuy for the first MB plan. */
	private String sureBuy(String balance) {
		// Fields go in name/value pairs, as newAccount reads them two at a time; withdrawmax is
		// set equal to the balance.
		String mobile = newAccount("userName", "李四", "depositAccountid", "D1", "idCard", "110101199003074565", "userBk", "1",
				"availableMoney", balance, "withdrawmax", balance);
		signedIn(mobile);
		phone.tap("norvenor_relayout_homepage");
		phone.item("fg_homepager_listview", 0);
		reaches(MBPlanDetailsActivity.class);
		phone.tap("mbplandetails_btn_investment");
		reaches(SureBuyActivity.class);
		// Waiting for the seeded balance on this label proves the account data has loaded before
		// any amount is typed.
		assertTrue(has("surebuy_tv_remaining_money", balance));
		return mobile;
	}

	/** Buys the amount typed: confirms, and waits for the payment page. */
	private void buy() {
		phone.waitFor(2100); // the buy button ignores a tap within 2 s (real time) of the last
		phone.tap("surebuy_btn_buy");
		phone.tap("tv_dialog_confirm");
		reaches(ShowHtmlActivity.class);
	}

	private String text(String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	@Test
	public void buyWithACouponOnceThePageIsPaid() throws Exception {
		String mobile = sureBuy("2000");
		phone.type("surebuy_et_cost", "50");
		phone.tap("surebuy_btn_buy");
		// 50 is below the minimum of 100.0 named in the toast, so no order is made and the page
		// stays on SureBuy.
		assertTrue(phone.toast(), says("投资金额必须不小于100.0"));
		phone.type("surebuy_et_cost", "1000");
		// Expected income is recomputed as the amount is typed; any value other than 0.00 shows
		// that it ran.
		assertNotEquals("0.00", text("surebuy_tv_earn_money"));
		phone.tap("surebuy_relayout_usercard");
		// The new account is offered two unused coupons; choosing the first returns to SureBuy
		// with its name shown.
		assertTrue(phone.await(() -> rows("mycards_fg_unuse_listview") == 2, 8000));
		phone.item("mycards_fg_unuse_listview", 0);
		assertTrue(has("userCard", "10元现金券"));
		phone.tap("investment_plan_agreement");
		reaches(DialogActivity.class);
		// The agreement fills in the seeded name, custody account and ID number plus the signed-in
		// mobile.
		assertTrue(shows("甲方（投资人）：李四，托管账号：D1，身份证号：110101199003074565，手机：" + mobile));
		phone.back();
		buy();
		payAndPlay(mobile);
		assertTrue(shows("投资成功"));
		phone.tap("tv_dialog_confirm");
		reaches(MBPlanDetailsActivity.class);
		assertTrue(phone.toast(), says("投资成功"));
		assertTrue(phone.await(() -> phone.dialog() == null, 8000)); // the details' progress while they reload
		phone.back();
		reaches(NorveNorActivity.class);
		phone.tap("norvenor_relayout_percen");
		// The centre reloads the total after the purchase, so has waits for the new figure rather
		// than reading it once.
		assertTrue(has("tv_total_money", "1,010.00"));
		phone.tap("tv_invest_record");
		assertTrue(phone.await(() -> rows("my_investmentrecord_listview") == 1, 8000));
		assertEquals("MB计划1月期", text("my_investmentrecord_listview_item_tv_name"));
		phone.back();
		phone.tap("view_my_card");
		// After one coupon is spent, the unused list drops from two rows to one and the used tab
		// lists that coupon by name.
		assertTrue(phone.await(() -> rows("mycards_fg_unuse_listview") == 1, 8000));
		phone.tap("mycards_tv_used");
		assertTrue(phone.await(() -> rows("mycards_fg_use_listview") == 1, 8000));
		assertEquals("10元现金券", text("mycard_listview_item_name"));
		phone.tap("mycards_tv_expired");
		assertTrue(phone.await(() -> rows("mycards_fg_expired_listview") == 1, 8000));
	}

	@Test
	public void aFailedPurchaseSaysSo() throws Exception {
		sureBuy("500");
		phone.type("surebuy_et_cost", "100");
		buy();
		// The page is played without payLastOrder, so the order stays unpaid and the page reports
		// failure.
		phone.web(null);
		assertTrue(shows("投资失败"));
		phone.tap("tv_dialog_confirm");
		reaches(MBPlanDetailsActivity.class);
		assertTrue(phone.toast(), says("投资失败"));
	}

	@Test
	public void topUpShowsTheBalanceSpentDownToZero() throws Exception {
		String mobile = sureBuy("100");
		phone.type("surebuy_et_cost", "100");
		buy();
		payAndPlay(mobile);
		phone.tap("tv_dialog_confirm");
		reaches(MBPlanDetailsActivity.class);
		phone.tap("mbplandetails_btn_investment");
		// A balance of 100 fully spent on a 100 purchase leaves 0 on SureBuy.
		assertTrue(has("surebuy_tv_remaining_money", "0"));
		phone.tap("surebuy_btn_addmoney");
		reaches(PayMoneyActivity.class);
		// The top-up page shows the same zero balance in its own format, ￥0.0.
		assertEquals("￥0.0", text("paymoney_tv_remainingmoney"));
	}

	@Test
	public void anAmountOfZeroExpectsNoIncomeAndOddAmountsAreTaken() {
		sureBuy("500");
		phone.type("surebuy_et_cost", "100");
		assertNotEquals("0.00", text("surebuy_tv_earn_money"));
		phone.type("surebuy_et_cost", "0");
		// An amount of 0 gives an expected income of exactly 0.00.
		assertEquals("0.00", text("surebuy_tv_earn_money"));
		phone.type("surebuy_et_cost", ".");
		// A lone dot is taken and shown as 0., not rejected.
		assertEquals("0.", text("surebuy_et_cost"));
		phone.type("surebuy_et_cost", "123456789012");
		// Twelve digits are typed but only the first ten are kept.
		assertEquals("1234567890", text("surebuy_et_cost"));
	}

	@Test
	public void aPeriodFromTheLastDayOfAMonthEndsInTheNextMonth() throws Exception {
		// getMonthDays is private, so the test calls it through reflection on an activity created
		// with new.
		java.lang.reflect.Method end = SureBuyActivity.class.getDeclaredMethod("getMonthDays", Calendar.class);
		end.setAccessible(true);
		// A period starting on the last day of January must end in February, formatted as
		// yyyy-MM-dd.
		assertEquals("2027-02-27", end.invoke(new SureBuyActivity(), new GregorianCalendar(2027, Calendar.JANUARY, 31)));
	}
}
