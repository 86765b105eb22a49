/*
 * Tests top-up and withdrawal in the older app. smsCode taps a code button, waits up to 8 s for
 * the server to store a code under "purpose:mobile" and types it. The test seeds 300, has a top-up
 * of 50 refused, tops up 200 through the paid third-party page for a total of 500.00, has a
 * withdrawal of 499 refused, withdraws 100, then checks the money record and the payment choice
 * screen.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

public class OldMoneyTest extends OldAppTest {

	/** Asks for the SMS code of that purpose and types it into the code field. */
	private void smsCode(String mobile, String purpose, String button, String field) {
		phone.tap(button);
		assertTrue(phone.await(() -> server.old.smsCodes.containsKey(purpose + ":" + mobile), 8000));
		phone.type(field, server.old.smsCodes.get(purpose + ":" + mobile));
	}

	@Test
	public void topUpAndWithdrawalAreAppliedOnceTheirPagesArePaid() throws Exception {
		String mobile = newAccount("userName", "李四", "depositAccountid", "D1", "userBk", "1", "availableMoney", "300", "withdrawmax", "300");
		signedIn(mobile);
		phone.tap("tv_recharge");
		assertTrue(has("paymoney_tv_remainingmoney", "￥300.0"));
		phone.type("paymoney_et_paymoney", "50");
		// A made-up code is typed so that only the amount can cause the refusal.
		phone.type("paymoney_et_code", "123456");
		phone.tap("paymoney_btn_submit");
		assertTrue(phone.toast(), says("充值金额有点少哦，请输入大于100的金额！"));
		phone.type("paymoney_et_paymoney", "200");
		smsCode(mobile, "charge", "paymoney_btn_code", "paymoney_et_code");
		phone.tap("paymoney_btn_submit");
		reaches(ThirdHtmlActivity.class);
		payAndPlay(mobile);
		assertTrue(shows("充值成功"));
		phone.tap("tv_dialog_confirm");
		reaches(NorveNorActivity.class);
		assertTrue(has("tv_total_money", "500.00"));
		phone.tap("tv_draw_money");
		assertTrue(has("withdrawal_tv_remainingmoney", "￥500.0"));
		phone.type("withdrawal_et_money", "499");
		phone.type("withdrawal_et_code", "123456");
		phone.tap("withdrawal_btn_submit");
		// 499 is refused even though 500.0 is shown; the seeded withdrawmax is 300.
		assertTrue(phone.toast(), says("您输入的提现金额大于可提现金额！"));
		phone.type("withdrawal_et_money", "100");
		smsCode(mobile, "cash", "withdrawal_btn_code", "withdrawal_et_code");
		phone.tap("withdrawal_btn_submit");
		reaches(ThirdHtmlActivity.class);
		payAndPlay(mobile);
		assertTrue(shows("提现成功"));
		phone.tap("tv_dialog_confirm");
		reaches(NorveNorActivity.class);
		// The record shows -102.0, the 100 withdrawn plus 2 more, which takes 500.00 down to
		// 398.00.
		assertTrue(has("tv_total_money", "398.00"));
		phone.tap("tv_amount_record");
		assertTrue(phone.await(() -> rows("moneyrecord_listview") == 2, 8000));
		assertTrue(has("moneyrecord_listview_item_tv_money", "-102.0"));
		phone.back();
		// The payment choice screen is started directly and checked by its title.
		phone.start(new Intent(phone.app(), ChoosePaymentActivity.class));
		assertTrue(has("titlebarlayout_tv_theme", "请选择充值方式"));
	}
}
