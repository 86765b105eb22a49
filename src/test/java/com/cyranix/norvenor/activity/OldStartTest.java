package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.norvenor.AppTest;

import org.junit.Test;

public class OldStartTest extends AppTest {

	private int rows(String list) {
		ListView view = (ListView) phone.find(list);
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/** Welcome, then the tab host: its key handshake, and Des3 answers read by the tabs. */
	private void startOld() {
		phone.start(new Intent(phone.app(), Welcome.class));
		phone.tap("activity_main_btn");
		reaches(NorveNorActivity.class);
		assertTrue(phone.await(() -> rows("fg_homepager_listview") == 3, 8000));
	}

	@Test
	public void welcomeOpensTheTabsWithTheServersPlans() {
		startOld();
		assertTrue(phone.await(() -> phone.screen().contains("MB计划1月期"), 8000));
		phone.tap("norvenor_relayout_financial");
		assertTrue(phone.await(() -> phone.screen().contains("fg_financial_scattered_num TextView \"4\""), 8000));
		assertTrue(phone.screen().contains("fg_financial_mb_num TextView \"3\""));
		phone.tap("norvenor_relayout_percen");
		reaches(LoginActivity.class);
	}

	@Test
	public void noticesAreNotRepeatedOnReturn() {
		startOld();
		phone.start(new Intent(phone.app(), NoticeActivity.class));
		assertTrue(phone.await(() -> rows("notice_listview") == 2, 8000));
		phone.home();
		phone.launch();
		phone.waitFor(1500);
		assertEquals(2, rows("notice_listview"));
	}
}
