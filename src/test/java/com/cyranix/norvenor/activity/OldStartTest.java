/*
 * Checks the old app's start: the welcome screen shows the server's plans and the financial tab
 * counts, and the Mine tab opens the login for a signed-out user. It also checks that leaving and
 * relaunching does not add the notices' rows a second time, and that a list answered with a
 * sign-in-again failure leads to the login screen.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.server.ApiServer;
import com.norvenor.server.OldApi;

import org.junit.Test;

public class OldStartTest extends OldAppTest {

	@Test
	public void welcomeOpensTheTabsWithTheServersPlans() {
		startOld();
		assertTrue(shows("MB计划1月期"));
		phone.tap("norvenor_relayout_financial");
		assertTrue(shows("fg_financial_scattered_num TextView \"4\"") && shows("fg_financial_mb_num TextView \"3\""));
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
		// Real time for any reload that the relaunch starts to answer before the rows are counted
		// again.
		phone.waitFor(1500);
		assertEquals(2, rows("notice_listview"));
	}

	@Test
	public void aListAnsweredWithSignInAgainOpensTheLogin() {
		// The route goes in before startOld, so the app's very first article list call already
		// fails with code 2.
		OldApi.Route before = server.old.route("article/articleList", call -> {
			throw new ApiServer.Failure(2, "请先登录");
		});
		try {
			startOld();
			phone.start(new Intent(phone.app(), NoticeActivity.class));
			reaches(LoginActivity.class);
		} finally {
			server.old.route("article/articleList", before);
		}
	}
}
