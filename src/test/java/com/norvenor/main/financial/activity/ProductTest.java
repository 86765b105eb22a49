package com.norvenor.main.financial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norvenor.AppTest;
import com.norvenor.activity.ImageBrowserActivity;
import com.norvenor.main.user.LoginActivity;

import org.junit.Test;

public class ProductTest extends AppTest {

	private int rows() {
		ListView list = (ListView) ((com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView) phone.find("refresh_list")).getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void listsLeaveOutSoldOneMonthPlansAndPageTheLoans() {
		startLater();
		phone.tap("tv_deposit");
		assertTrue(phone.await(() -> rows() == 2, 8000));
		assertFalse(phone.screen().contains("定期宝盒1月期"));
		phone.back();
		phone.tap("linear_direct_invest");
		assertTrue(phone.await(() -> rows() == 10, 8000));
		phone.waitFor(1000);
		ListView list = (ListView) ((com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView) phone.find("refresh_list")).getRefreshableView();
		list.setSelection(list.getCount() - 1);
		phone.waitFor(300);
		phone.pull("refresh_list", true);
		assertTrue(phone.screen() + phone.toast() + rows(), phone.await(() -> rows() == 11, 8000));
	}

	@Test
	public void aLoansDetailShowsItsTabsAndAsksForLoginToBuy() {
		startLater();
		phone.tap("linear_direct_invest");
		assertTrue(phone.await(() -> rows() == 10, 8000));
		phone.item("refresh_list", 0);
		reaches(FinancialDetailActivity.class);
		assertTrue(phone.await(() -> phone.screen().contains("tv_remain_amount TextView \"75000.0\""), 8000));
		phone.tap("view_borrow_info_tab");
		assertTrue(phone.screen().contains("王先生"));
		phone.tap("view_identity_info_tab");
		assertEquals(2, ((android.view.ViewGroup) phone.find("view_authentication")).getChildCount());
		phone.tap("tv_show_info");
		reaches(ImageBrowserActivity.class);
		phone.back();
		phone.tap("tv_submit");
		phone.tap("tv_dialog_confirm");
		reaches(LoginActivity.class);
	}
}
