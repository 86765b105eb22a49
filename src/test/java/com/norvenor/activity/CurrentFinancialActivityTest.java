/*
 * Tests the demand product page for a signed-in, verified account. It checks the shown holding and
 * records, the asset and image screens, the sold-out countdown with its reminder, and a redemption
 * that pays a fee. openProduct seeds demandHold before signing in, so the page reads the holding
 * on its first load.
 */
package com.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.norvenor.AppTest;

import org.junit.Test;

public class CurrentFinancialActivityTest extends AppTest {

	private void openProduct(String mobile, String hold) {
		verifiedAccount(mobile, true, "500");
		// demandHold is the amount the account already holds in the product.
		server.putAccountField(mobile, "demandHold", hold);
		signInWithPattern(mobile);
		phone.tap("tv_home");
		phone.tap("tv_current_invest");
		reaches(CurrentFinancialActivity.class);
		assertTrue(shows("tv_rate TextView \"4.35\""));
	}

	@Test
	public void thePageShowsTheProductTheHoldingAndItsAssets() {
		openProduct("13900000191", "1500");
		// The holding of 1500 is shown with a thousands separator.
		assertTrue(shows("tv_current_holdings TextView \"1,500\""));
		assertTrue(phone.await(() -> ((LinearLayout) phone.find("linear_record")).getChildCount() == 2, 8000));
		phone.tap("tv_guarantee");
		reaches(AssetDetailsActivity.class);
		assertTrue(phone.await(() -> phone.screen().contains("汽车抵押债权"), 8000));
		phone.tap("iv_img");
		reaches(ImageBrowserActivity.class);
	}

	@Test
	public void aSoldOutQuotaCountsDownAndSetsAReminder() {
		// The demand product is shared by every test, so its sold amount is set before the page
		// opens and put back in finally.
		server.putDemandField("sold", "500000");
		try {
			openProduct("13900000192", "0");
			assertTrue(shows("tv_residual_desc TextView \"下一期倒计时\""));
			phone.tap("tv_immediate_subscription");
			assertTrue(phone.toast(), says("认购提醒已设置成功！"));
			assertEquals("true", server.accountField("13900000192", "demandReminder"));
		} finally {
			server.putDemandField("sold", "120000");
		}
	}

	@Test
	public void aRedemptionPastTheFreeOnesPaysTheFee() {
		openProduct("13900000193", "3000");
		// These fields count this month's redemptions: the month is the first day of the current
		// month and the count is 3, which puts the next redemption past the free ones.
		server.putAccountField("13900000193", "redeemMonth", java.time.LocalDate.now().withDayOfMonth(1).toString());
		server.putAccountField("13900000193", "redeemCount", "3");
		phone.tap("tv_orange_right");
		reaches(RedemptionActivity.class);
		assertTrue(shows("tv_current_amount TextView \"3,000.00\"") && shows("已赎回次数3次"));
		// A lone dot is not an amount, so the app asks for one.
		phone.type("et_redemption_amount", ".");
		phone.tap("tb_redemption_confirm");
		assertTrue(phone.toast(), says("请输入赎回金额"));
		phone.type("et_redemption_amount", "1000");
		phone.tap("tb_redemption_confirm");
		assertTrue(phone.screen(), phone.screen().contains("赎回金额1000元，手续费5元"));
		phone.tap("tv_dialog_confirm");
		reaches(CurrentFinancialActivity.class);
		// 500 starting balance + 1000 redeemed − 5 fee = 1495.0, and the holding falls from 3000
		// to 2000.0.
		assertEquals("1495.0", server.accountField("13900000193", "availableAmount"));
		assertEquals("2000.0", server.accountField("13900000193", "demandHold"));
	}
}
