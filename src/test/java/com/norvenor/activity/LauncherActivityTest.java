/*
 * Covers the app's start: the guide on a first run, home on later runs, and how the answer to
 * "1.0/version/ui" picks between the web entry and the native app and may raise an upgrade dialog.
 * Each test that changes a route on the shared server keeps the route that route returns and
 * restores it in finally. The home screen's banner pager and notice ticker are also checked on
 * refresh and after the screen closes.
 */
package com.norvenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvenor.AppTest;
import com.norvenor.dialogs.UpgradeDialog;
import com.norvenor.main.MainActivity;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.server.ApiServer;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class LauncherActivityTest extends AppTest {

	/** Answers the app-style call with the given style (null: none) after a real-time delay. */
	private ApiServer.Route style(final String style, final long delay) {
		// Thread.sleep waits in real time, unlike phone.idle, so a delay can outlast the simulated
		// splash; an interrupt becomes a failed answer.
		return call -> {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				throw new ApiServer.Failure(e.toString());
			}
			com.alibaba.fastjson.JSONObject ui = new com.alibaba.fastjson.JSONObject();
			if (style != null)
				ui.put("style", style);
			// Every answer carries a url to the server's wap.html, used when the web entry opens.
			ui.put("url", server.url() + "wap.html");
			return ui;
		};
	}

	@Test
	public void firstStartShowsTheGuideThenHomeLaterStartsGoHome() {
		// Nothing has set is_first_run yet, so this is a first run and the guide shows.
		phone.launch();
		phone.idle(3000);
		reaches(WelcomeActivity.class);
		phone.tap("tv_start");
		reaches(MainActivity.class);
		assertTrue(phone.await(() -> ((android.view.ViewGroup) phone.find("linear_parent")).getChildCount() == 2, 8000));
		assertTrue(shows("平台系统升级公告") && shows("tv_regist"));
		// Closing the guide clears the first-run flag, so the relaunch below goes straight home.
		assertFalse(SharePreManager.getBoolean("is_first_run", true));

		phone.closeAll();
		phone.launch();
		phone.idle(3000);
		reaches(MainActivity.class);
	}

	@Test
	public void theGuideStopsMovingOnceClosed() {
		startLater();
		phone.tap("iv_menu");
		phone.tap("tv_about_us");
		phone.tap("tv_welcome");
		reaches(WelcomeActivity.class);
		View star = phone.find("tv_move_star"), strip = phone.find("tv_stars_one"), mover = phone.find("view_move_start");
		phone.idle(1000);
		phone.tap("tv_start");
		reaches(MainActivity.class);
		// The animation values are read after the guide closed; over the next second none of them
		// may change.
		float rotation = star.getRotation(), offset = strip.getTranslationX();
		int left = ((ViewGroup.MarginLayoutParams) mover.getLayoutParams()).leftMargin;
		phone.idle(1000);
		assertEquals(rotation, star.getRotation(), 0f);
		assertEquals(offset, strip.getTranslationX(), 0f);
		assertEquals(left, ((ViewGroup.MarginLayoutParams) mover.getLayoutParams()).leftMargin);
	}

	@Test
	public void aSlowWapAnswerStillOpensTheWebEntry() {
		// The 4000 ms answer arrives after the 3000 ms idle, yet the web entry must still open.
		ApiServer.Route before = server.route("1.0/version/ui", style("WAP", 4000));
		try {
			phone.launch();
			phone.idle(3000);
			reaches(SpecialHtmlActivity.class);
			assertTrue(phone.top().getIntent().getBooleanExtra("appStyle", false));
		} finally {
			server.route("1.0/version/ui", before);
		}
	}

	@Test
	public void anAnswerWithoutStyleKeepsTheNativeApp() {
		// With no style key the app stays native and, on this first run, shows the guide.
		ApiServer.Route before = server.route("1.0/version/ui", style(null, 0));
		try {
			phone.launch();
			phone.idle(3000);
			reaches(WelcomeActivity.class);
		} finally {
			server.route("1.0/version/ui", before);
		}
	}

	@Test
	public void aFailedRequestIsSentOnceMore() {
		final AtomicInteger calls = new AtomicInteger();
		final ApiServer.Route wap = style("WAP", 0);
		ApiServer.Route before = server.route("1.0/version/ui", call -> {
			// Only the first call fails, so exactly two calls prove a single retry.
			if (calls.incrementAndGet() == 1)
				throw new ApiServer.Failure("服务器繁忙");
			return wap.handle(call);
		});
		try {
			phone.launch();
			phone.idle(3000);
			reaches(SpecialHtmlActivity.class);
			assertEquals(2, calls.get());
		} finally {
			server.route("1.0/version/ui", before);
		}
	}

	@Test
	public void aForceVersionIsComparedPartByPart() {
		final ApiServer.Route plain = style(null, 0);
		ApiServer.Route before = server.route("1.0/version/ui", call -> {
			JSONObject ui = (JSONObject) plain.handle(call);
			// The force version is 1.0.9, and the property names 1.1.0 as the version to update
			// to.
			ui.put("forceUpgradeVersion", "1.0.9");
			return ui;
		});
		System.setProperty("norvenor.update.version", "1.1.0");
		try {
			startLater();
			reaches(MainActivity.class);
			assertTrue(phone.await(() -> phone.dialog() instanceof UpgradeDialog, 8000));
		} finally {
			server.route("1.0/version/ui", before);
			System.clearProperty("norvenor.update.version");
		}
		assertTrue(phone.screen(), phone.screen().contains("tv_later")); // 1.0.12 is above 1.0.9: not forced
	}

	@Test
	public void aRefreshWithoutBannersEmptiesThePagerAndTheNoticesStopWithTheScreen() {
		startLater();
		ViewGroup pager = (ViewGroup) phone.find("view_pager");
		assertTrue(phone.await(() -> pager.getChildCount() > 0 && shows("平台系统升级公告"), 8000));
		// An empty banner list must clear the pager's pages rather than keep the old ones.
		ApiServer.Route before = server.route("data/indexBannerList", call -> new JSONArray());
		try {
			phone.pull("pull_scrollview", false);
			assertTrue(phone.await(() -> pager.getChildCount() == 0, 8000));
			phone.waitFor(1500); // the notices' answer too
			// The app's timers run for 6 seconds while the empty route is still in place.
			phone.idle(6000);
		} finally {
			server.route("data/indexBannerList", before);
		}
		// The notice view is kept past closeAll so its text can still be read after its screen is
		// gone.
		TextView notice = (TextView) phone.find("tv_first");
		phone.closeAll();
		String shown = notice.getText().toString();
		phone.idle(5000); // one turn of the notices
		assertEquals(shown, notice.getText().toString());
	}
}
