/*
 * Checks the Mine tab. It shows the profile and totals, plays a coin animation on refresh when the
 * balance has risen, and opens each of its entries. A second test spends an experience bid and
 * then checks the asset screen's total and invested list.
 */
package com.norvenor.main.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.animation.Animation;

import com.norvenor.AppTest;
import com.norvenor.activity.CouponActvity;
import com.norvenor.activity.MyInvestRecordActivity;
import com.norvenor.activity.TradeRecordActivity;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.main.identity.IdentityAuthActivity;
import com.norvenor.main.identity.SafeAuthActivity;

import org.junit.Test;

public class MineTest extends AppTest {

	/**
	 * The animation currently set on tv_one of the top screen. A new object after a refresh means
	 * an animation was started again.
	 */
	private Animation coin() {
		return phone.top().findViewById(com.cyranix.norvenor.activity.R.id.tv_one).getAnimation();
	}

	@Test
	public void theAccountTabShowsTheProfileDropsCoinsUnlessTheBalanceFellAndOpensEachEntry() {
		server.register("13900000281", "pass12345");
		signInWithPattern("13900000281");
		phone.tap("tv_mine");
		assertTrue(shows("tv_coupon_count TextView \"3\""));
		String screen = phone.screen();
		for (String shown : new String[] { "tv_name TextView \"未认证用户\"", "fg_percen_tv_tel TextView \"13900000281\"", "tv_auth TextView \"未认证\"",
				"tv_coupon_count TextView \"3\"", "tv_total_money TextView \"18888.00\"" })
			assertTrue(screen, screen.contains(shown));
		// The balance rises to 50. The refresh that follows must start a new animation within
		// three seconds.
		server.putAccountField("13900000281", "availableAmount", "50");
		Animation before = coin();
		phone.pull("pull_scrollview", false);
		assertTrue(phone.await(() -> coin() != null && coin() != before, 3000));
		// The balance falls to 20. For a second and a half no new animation may appear.
		server.putAccountField("13900000281", "availableAmount", "20");
		Animation risen = coin();
		phone.pull("pull_scrollview", false);
		assertFalse(phone.await(() -> coin() != null && coin() != risen, 1500));
		// 18888.00 plus the new balance of 20 gives 18908.00.
		assertTrue(phone.screen(), phone.screen().contains("tv_total_money TextView \"18908.00\""));

		phone.tap("tv_recharge");
		// The account is unverified, so recharge shows this toast and opens identity verification.
		assertTrue(phone.toast(), says("请先进行身份认证"));
		reaches(IdentityAuthActivity.class);
		phone.back();
		// Pairs each entry's id with the screen it must open. The loop goes back after each one to
		// return to the Mine tab.
		Object[][] entries = { { "view_save_auth", SafeAuthActivity.class }, { "relative_view", MyAssetActivity.class },
				{ "tv_invest_record", MyInvestRecordActivity.class }, { "tv_amount_record", TradeRecordActivity.class },
				{ "view_my_card", CouponActvity.class } };
		for (Object[] entry : entries) {
			phone.tap((String) entry[0]);
			reaches((Class<?>) entry[1]);
			phone.waitFor(500);
			phone.back();
		}
		phone.tap("tv_logout");
		phone.tap("tv_dialog_confirm");
		// After signing out, the Mine tab offers the login button again.
		assertTrue(phone.screen(), phone.screen().contains("tv_login"));
	}

	@Test
	public void myAssetsShowTheSavedProfileAndTheInvestments() {
		verifiedAccount("13900000282", true, "1000");
		signInWithPattern("13900000282");
		phone.start(new Intent(phone.app(), FinancialDetailActivity.class).putExtra("type", 3));
		phone.waitFor(800);
		phone.tap("tv_submit");
		phone.type("normal_experience_amount", "2000");
		phone.tap("tv_confirm_buy");
		phone.tap("tv_dialog_confirm");
		reaches(MyInvestRecordActivity.class);
		// Goes back until the main screen is on top, however many screens the bid left above it.
		while (!(phone.top() instanceof com.norvenor.main.MainActivity))
			phone.back();
		phone.tap("tv_mine");
		phone.waitFor(800);
		phone.tap("relative_view");
		reaches(MyAssetActivity.class);
		// 17888.00 matches the 1000 balance plus the 16888 of experience money left after a 2000
		// bid.
		assertTrue(phone.screen(), phone.screen().contains("tv_total_amount TextView \"17888.00\""));
		phone.tap("tv_invested");
		assertTrue(shows("tv_remain_amount TextView \"2000.00\"") && shows("体验标投资"));
	}
}
