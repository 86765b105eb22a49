/*
 * Drives the older product screens through the phone: the home plan list, one plan's details and
 * its sign-in prompt, then the scattered-loan list and one loan's details, records, borrower and
 * authentication screens. The second test checks that a pull-to-refresh of the loan list ends on
 * unusual answers. It swaps the shared old API's "index/indexScattPlan" answer, keeping the route
 * that route returns. It puts that route back in finally, so later tests get the usual four loans.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvenor.server.ApiServer;
import com.norvenor.server.OldApi;

import org.junit.Test;

public class OldProductsTest extends OldAppTest {

	@Test
	public void plansAndLoansOpenTheirDetails() {
		startOld();
		// Row 2 of the home list is a plan that is not yet open, so tapping it only gives a toast
		// and no new screen opens.
		phone.item("fg_homepager_listview", 2);
		assertTrue(phone.toast(), says("该标暂未上线"));
		phone.item("fg_homepager_listview", 0);
		reaches(MBPlanDetailsActivity.class);
		assertTrue(has("mbplandetails_tv_nowmoney", "375,000"));
		// Investing while signed out must ask for a login; the dialog is cancelled and the test
		// goes back to reach the financial tab.
		phone.tap("mbplandetails_btn_investment");
		assertTrue(shows("您当前未登录，是否登录？"));
		phone.tap("tv_dialog_cancel");
		phone.back();
		phone.tap("norvenor_relayout_financial");
		phone.tap("fg_financial_layout_scattered");
		reaches(FinancialActivity.class);
		assertTrue(phone.await(() -> rows("financial_listvie_layout_listview") == 4, 8000));
		ListView list = (ListView) phone.find("financial_listvie_layout_listview");
		// The adapter counts header rows first, so position header count + 3 is the fourth loan,
		// the last of the four; its state button must read coming soon.
		View soon = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
		assertEquals("即将上线", ((TextView) soon.findViewById(R.id.finiacial_listview_item_btn_state)).getText().toString());
		phone.item("financial_listvie_layout_listview", 0);
		reaches(InvestmentDetailsActivity.class);
		assertTrue(has("investment_details_tv_prorate", "60.0%"));
		phone.tap("investment_details_tv_investment_record");
		assertTrue(phone.await(() -> rows("investment_details_linlayout_investment_record_listview") == 2, 8000));
		phone.tap("investment_details_tv_borrowing_information");
		assertTrue(has("investment_details_tv_borrower", "张先生"));
		phone.tap("investment_details_linlayout_borrowing");
		reaches(Investment_Details_Authentication_DialogActivity.class);
		phone.tap("investment_details_authentication_dialog_btn_sure");
		reaches(InvestmentDetailsActivity.class);
	}

	@Test
	public void theLoanListStopsRefreshingOnAnAnswerWithoutAListOrAnError() {
		startOld();
		phone.tap("norvenor_relayout_financial");
		phone.tap("fg_financial_layout_scattered");
		assertTrue(phone.await(() -> rows("financial_listvie_layout_listview") == 4, 8000));
		// An answer of null is a reply that has neither a list nor an error, and the refresh
		// indicator must still go away.
		OldApi.Route before = server.old.route("index/indexScattPlan", call -> null);
		try {
			phone.pull("financial_listvie_layout_listview", false);
			assertTrue(phone.await(() -> !phone.screen().contains("正在刷新..."), 8000));
			// A failure answer must end the refresh as well.
			server.old.route("index/indexScattPlan", call -> {
				throw new ApiServer.Failure("服务器繁忙");
			});
			phone.pull("financial_listvie_layout_listview", false);
			assertTrue(phone.await(() -> !phone.screen().contains("正在刷新..."), 8000));
		} finally {
			server.old.route("index/indexScattPlan", before);
		}
	}
}
