/*
 * Drives the app's product screens end to end: the deposit and loan lists, a loan's detail tabs,
 * buying a loan through its pay page with a coupon, the experience bid, and the checks behind the
 * buy button. Each test starts the app, signing in first where it needs an account, and taps views
 * by their id names. Between steps it waits with phone.await, which polls in real time and lets
 * the main thread run, and then asserts on screen text, toasts or account fields read back from
 * the server. Each test uses its own mobile number.
 */
package com.norvenor.main.financial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.norvenor.AppTest;
import com.norvenor.activity.ImageBrowserActivity;
import com.norvenor.main.user.LoginActivity;

import org.junit.Test;

import java.util.Locale;

public class ProductTest extends AppTest {

	@Test
	public void listsLeaveOutSoldOneMonthPlansAndPageTheLoans() {
		startLater();
		phone.tap("tv_deposit");
		// The deposit list must settle at exactly two rows, and none of them may be the 1月期
		// product.
		assertTrue(phone.await(() -> rows() == 2, 8000));
		assertFalse(phone.screen().contains("定期宝盒1月期"));
		phone.back();
		phone.tap("linear_direct_invest");
		// The first page of the loan list has ten rows.
		assertTrue(phone.await(() -> rows() == 10, 8000));
		// Gives the list a second of real time, with frames, before its inner list view is moved.
		phone.waitFor(1000);
		// The pull-to-refresh widget wraps a ListView. The inner one is scrolled to its last row,
		// so the upward drag that follows starts at the end of the list.
		ListView list = (ListView) ((com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView) phone.find("refresh_list")).getRefreshableView();
		list.setSelection(list.getCount() - 1);
		phone.waitFor(300);
		// With true, Phone.pull drags 600 pixels upward from near the bottom of the view.
		phone.pull("refresh_list", true);
		// Eleven rows means one more arrived. The failure message carries the screen, the last
		// toast and the row count.
		assertTrue(phone.screen() + phone.toast() + rows(), phone.await(() -> rows() == 11, 8000));
	}

	@Test
	public void aLoansDetailShowsItsTabsAndAsksForLoginToBuy() {
		startLater();
		phone.tap("linear_direct_invest");
		assertTrue(phone.await(() -> rows() == 10, 8000));
		// Phone.item adds the list's header count, so 0 is the first data row.
		phone.item("refresh_list", 0);
		reaches(FinancialDetailActivity.class);
		assertTrue(phone.await(() -> phone.screen().contains("tv_remain_amount TextView \"75000.0\""), 8000));
		phone.tap("view_borrow_info_tab");
		assertTrue(phone.await(() -> phone.screen().contains("王先生"), 8000));
		phone.tap("view_identity_info_tab");
		// The identity tab counts as loaded once the authentication view holds two children.
		assertTrue(phone.await(() -> ((android.view.ViewGroup) phone.find("view_authentication")).getChildCount() == 2, 8000));
		phone.tap("tv_show_info");
		reaches(ImageBrowserActivity.class);
		phone.back();
		// The user is signed out, so submit opens a dialog, and confirming it leads to the login
		// screen.
		phone.tap("tv_submit");
		phone.tap("tv_dialog_confirm");
		reaches(LoginActivity.class);
	}

	@Test
	public void investInALoanThroughItsPaidPage() throws Exception {
		// An account with a balance of 5000, which the final balance check below relies on.
		verifiedAccount("13900000071", true, "5000");
		signInWithPattern("13900000071");
		phone.tap("tv_home");
		phone.tap("linear_direct_invest");
		assertTrue(phone.await(() -> rows() == 10, 8000));
		phone.item("refresh_list", 2);
		reaches(FinancialDetailActivity.class);
		// Lets the detail screen load before submit is tapped.
		phone.waitFor(800);
		phone.tap("tv_submit");
		reaches(com.norvenor.main.trade.InvestActivity.class);
		phone.waitFor(800);
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // writes a month's interest as "0,53"
		try {
			// Phone.type replaces the whole text, so the field holds "." and then "50", each
			// handled while the default locale is German.
			phone.type("et_invest_amount", ".");
			phone.type("et_invest_amount", "50");
		} finally {
			// Restored in finally so that later steps and tests keep the usual locale.
			Locale.setDefault(locale);
		}
		phone.tap("tv_buy");
		// An amount of 50 is refused, and the toast must mention 100.
		assertTrue(phone.toast(), phone.toast().contains("100"));
		phone.type("et_invest_amount", "1000");
		phone.tap("tv_userCard");
		reaches(com.norvenor.activity.CouponActvity.class);
		phone.waitFor(1000);
		phone.item("refresh_list", 0);
		reaches(com.norvenor.main.trade.InvestActivity.class);
		assertTrue(phone.screen(), phone.screen().contains("加息券"));
		// Read after the coupon is applied, so the figure includes the coupon.
		String earning = ((TextView) phone.find("tv_earn_money")).getText().toString();
		phone.type("et_invest_amount", "1000"); // the coupon's rate stays in the figure
		assertEquals(earning, ((TextView) phone.find("tv_earn_money")).getText().toString());
		phone.waitFor(600);
		phone.tap("tv_buy");
		phone.tap("tv_dialog_confirm");
		reaches(com.norvenor.main.trade.H5PayActivity.class);
		// The order is marked paid before the pay page is fetched, so the redirects the browser
		// follows see a paid order.
		server.markPaid(server.lastOrder("13900000071"));
		phone.web(null);
		reaches(com.norvenor.main.trade.InvestSuActivity.class);
		// The success screen must show the same earning with 元 appended.
		assertTrue(shows("tv_invest_earning TextView \"" + earning + "元\""));
		// 5000 - 1000 invested leaves 4000.0.
		assertEquals("4000.0", server.accountField("13900000071", "availableAmount"));
		assertTrue(server.accountField("13900000071", "coupons").contains("\"used\":true"));
		assertTrue(server.accountField("13900000071", "investments").contains("房产抵押借款B01"));
	}

	@Test
	public void theExperienceBidSpendsExperienceMoney() {
		verifiedAccount("13900000072", true, "0");
		signInWithPattern("13900000072");
		// Opens the detail screen directly, with extra type 3 selecting the experience bid.
		phone.start(new android.content.Intent(phone.app(), FinancialDetailActivity.class).putExtra("type", 3));
		phone.waitFor(800);
		phone.tap("tv_submit");
		reaches(NewPersonInvestActivity.class);
		// A lone "." must be refused with a toast before any order is made.
		phone.type("normal_experience_amount", ".");
		phone.tap("tv_confirm_buy");
		assertTrue(phone.toast(), says("请输入有效的金额"));
		phone.type("normal_experience_amount", "2000");
		phone.tap("tv_confirm_buy");
		phone.tap("tv_dialog_confirm");
		reaches(com.norvenor.activity.MyInvestRecordActivity.class);
		// After a 2000 bid the account must hold 16888.0 of experience money.
		assertEquals("16888.0", server.accountField("13900000072", "experienceAmount"));
	}

	@Test
	public void theBuyButtonChecksTheStatusThenVerification() {
		// Registered only, not verified, so the second row's submit leads to identity
		// verification.
		server.register("13900000073", "pass12345");
		signInWithPattern("13900000073");
		phone.tap("tv_home");
		phone.tap("linear_direct_invest");
		assertTrue(phone.await(() -> rows() == 10, 8000));
		phone.item("refresh_list", 1);
		reaches(FinancialDetailActivity.class);
		phone.waitFor(800);
		phone.tap("tv_submit");
		// Row 1 is a full loan: its submit gives the 满标 toast and stays on the detail screen.
		assertTrue(phone.toast(), says("满标"));
		phone.back();
		phone.item("refresh_list", 0);
		reaches(FinancialDetailActivity.class);
		phone.waitFor(800);
		phone.tap("tv_submit");
		phone.tap("tv_dialog_confirm");
		reaches(com.norvenor.main.identity.IdentityAuthActivity.class);
	}
}
