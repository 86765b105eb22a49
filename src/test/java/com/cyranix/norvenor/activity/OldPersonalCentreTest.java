/*
 * Tests the older app's personal centre. The first test signs in the seeded account 13912345678
 * through the notice icon, then checks the profile, the withdrawal balance and each centre entry
 * in turn. The other two replace server routes with handlers that throw ApiServer.Failure, keep
 * the routes they replaced and put them back in finally, and check that card lists, withdrawal and
 * record screens still open and handle a load-more pull when no page came.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.server.ApiServer;
import com.norvenor.server.OldApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OldPersonalCentreTest extends OldAppTest {

	@Test
	public void theCentreShowsTheProfileAndOpensItsScreens() {
		startOld();
		phone.tap("fg_home_imv_notice");
		// Tapping notices while signed out leads to login; once signed in, the same tap opens the
		// notices.
		logIn("13912345678", "abc12345");
		phone.tap("fg_home_imv_notice");
		reaches(NoticeActivity.class);
		assertTrue(phone.await(() -> rows("notice_listview") == 2, 8000));
		phone.back();
		phone.tap("norvenor_relayout_percen");
		assertTrue(has("tv_name", "王小明"));
		phone.tap("tv_draw_money");
		reaches(WithdrawalActivity.class);
		assertTrue(has("withdrawal_tv_remainingmoney", "￥5128.5"));
		phone.back();
		String[][] entries = { { "tv_recharge", PayMoneyActivity.class.getName() }, { "tv_invest_record", MyInvestmentrecordActivity.class.getName() },
				{ "tv_amount_record", MoneyRecordActivity.class.getName() }, { "view_my_card", MyCardsActvity.class.getName() },
				{ "view_save_auth", SafetyCertificationActivity.class.getName() } };
		for (String[] entry : entries) {
			phone.tap(entry[0]);
			// entry[1] is the assertion message, so a failure names the screen that did not
			// appear; it is compared by class name.
			assertTrue(entry[1], phone.await(() -> phone.top().getClass().getName().equals(entry[1]), 8000));
			phone.waitFor(1000);
			phone.back();
		}
	}

	@Test
	public void cardListsPulledUpBeforeAPageCameSayThereIsNoMore() {
		// The wildcard route makes every card list query fail with code 2 and a sign-in message.
		OldApi.Route before = server.old.route("ticket/queryTicketList/*", call -> {
			throw new ApiServer.Failure(2, "请先登录");
		});
		try {
			startOld();
			phone.start(new Intent(phone.app(), MyCardsActvity.class));
			String[][] tabs = { { "mycards_tv_unused", "mycards_fg_unuse_listview" }, { "mycards_tv_used", "mycards_fg_use_listview" },
					{ "mycards_tv_expired", "mycards_fg_expired_listview" } };
			for (String[] tab : tabs) {
				phone.tap(tab[0]);
				assertTrue(says("请先登录"));
				phone.pull(tab[1], true);
				phone.idle(2100);
				// Pulling up with no page loaded must report that there is no more data.
				assertTrue(phone.toast(), says("木有更多数据了！"));
			}
		} finally {
			server.old.route("ticket/queryTicketList/*", before);
		}
	}

	@Test
	public void withdrawalAndRecordsOpenWhenTheServerFailed() {
		String[] paths = { "user/index", "money/moneylog", "invest/queryInvestLog" };
		OldApi.Route[] kept = new OldApi.Route[paths.length];
		for (int i = 0; i < paths.length; i++) {
			// Each failure message carries its path, so the toast shows which call failed; the
			// money log shows the server's message, while the investment record shows its own.
			String busy = paths[i] + " 系统繁忙";
			kept[i] = server.old.route(paths[i], call -> {
				throw new ApiServer.Failure(busy);
			});
		}
		try {
			signedIn(newAccount());
			phone.tap("tv_draw_money");
			// With user/index failing, the withdrawal page shows ￥0 rather than a balance.
			assertTrue(has("withdrawal_tv_remainingmoney", "￥0"));
			phone.back();
			String[][] records = { { "tv_amount_record", "moneyrecord_listview", "money/moneylog 系统繁忙" },
					{ "tv_invest_record", "my_investmentrecord_listview", "数据获取失败！" } };
			for (String[] record : records) {
				phone.tap(record[0]);
				assertTrue(phone.await(() -> ShadowToast.showedToast(record[2]), 8000));
				phone.pull(record[1], true); // load more, with no page loaded
				phone.idle(2100);
				// The load-more pull adds no rows, so the list stays empty.
				assertEquals(0, rows(record[1]));
				phone.back();
			}
		} finally {
			for (int i = 0; i < paths.length; i++)
				server.old.route(paths[i], kept[i]);
		}
	}
}
