package com.norvenor;

import com.norvenor.host.AppTestRunner;
import com.norvenor.host.Phone;
import com.norvenor.readwrite.Global;
import com.norvenor.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

/** A test through the real screens, on the phone the host plays, against the shared stand-in server. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected Phone phone;
	protected ApiServer server;

	@Before
	public void startPhone() throws Exception {
		// The server is one instance across tests, so a test that reroutes a call restores the old
		// route in finally.
		server = ApiServer.shared();
		phone = new Phone();
	}

	/** Waits until the screen on top is of that class; fails with what the screen shows. */
	protected void reaches(Class<?> screen) {
		// The failure message carries the screen dump and the last toast.
		boolean reached = phone.await(() -> screen.isInstance(phone.top()), 8000);
		org.junit.Assert.assertTrue(phone.screen() + phone.toast(), reached);
	}

	/** Waits until the screen shows the text. */
	protected boolean shows(String text) {
		return phone.await(() -> phone.screen().contains(text), 8000);
	}

	/** Waits until the last toast is this text. */
	protected boolean says(String text) {
		return phone.await(() -> text.equals(phone.toast()), 8000);
	}

	/** The rows of the pull-to-refresh list on the screen, without its header and footer. */
	protected int rows() {
		android.widget.ListView list = (android.widget.ListView) ((com.norvenor.thirdparty.pullToRefresh.PullToRefreshListView) phone.find("refresh_list")).getRefreshableView();
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A later start of the app (a first start shows the guide), up to the screen after the splash. */
	protected void startLater() {
		// Set before the launch so the splash goes past the guide.
		com.norvenor.readwrite.SharePreManager.setBoolean("is_first_run", false);
		phone.launch();
		// Idles 3 s of app time so the splash can move on. The await then allows up to 8 s more.
		phone.idle(3000);
		org.junit.Assert.assertTrue(phone.await(() -> !(phone.top() instanceof com.norvenor.activity.LauncherActivity), 8000));
	}

	/** Signs in through the Mine tab with a registered account; returns once the login screen closed. */
	protected void signIn(String mobile, String password) {
		// Registers only an unknown number, so a test may sign in again with the same account.
		if (!server.accounts.containsKey(mobile))
			server.register(mobile, password);
		startLater();
		phone.tap("tv_mine");
		phone.tap("tv_login");
		phone.type("normal_et_phone", mobile);
		phone.type("normal_et_pwd", password);
		phone.waitFor(500); // Utils.isFastClick ignores a second tap of tv_login within 500 ms (real time)
		phone.tap("tv_login");
		org.junit.Assert.assertTrue(phone.await(() -> !(phone.top() instanceof com.norvenor.main.user.LoginActivity), 8000));
	}

	/** Signs in and draws the pattern the app asks for next; ends on the home screen. */
	protected void signInWithPattern(String mobile) {
		signIn(mobile, "pass12345");
		// The same pattern is drawn twice, as entry and confirmation, before the home screen
		// comes.
		phone.draw("lockview_create", "1-5-9");
		phone.draw("lockview_create", "1-5-9");
		reaches(com.norvenor.main.MainActivity.class);
	}

	/** A registered account with its identity verified, a bound card, the agreement state and a balance. */
	protected void verifiedAccount(String mobile, boolean signed, String balance) {
		// Every field is written as a string. A cardStatus of 1 marks the agreement as signed, and
		// 0 leaves it unsigned.
		server.register(mobile, "pass12345");
		String[][] fields = { { "authStatus", "1" }, { "name", "王五" }, { "isBindCard", "1" }, { "bankId", "1" },
				{ "bankCard", "6222020200115678" }, { "cardStatus", signed ? "1" : "0" }, { "availableAmount", balance } };
		for (String[] field : fields)
			server.putAccountField(mobile, field[0], field[1]);
	}

	@After
	public void closeApp() throws Exception {
		// Screens close before the singletons they may still use are cleared.
		phone.closeAll();
		// The next test's application makes its own Global, push agent and event bus.
		String[][] singles = { { Global.class.getName(), "instance" }, { com.umeng.message.PushAgent.class.getName(), "instance" },
				{ de.greenrobot.event.EventBus.class.getName(), "defaultInstance" } };
		// A renamed or missing field throws here and fails the teardown.
		for (String[] single : singles) {
			java.lang.reflect.Field instance = Class.forName(single[0]).getDeclaredField(single[1]);
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
