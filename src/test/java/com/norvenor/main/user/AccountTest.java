/*
 * Covers the account flows: registering with a picture code and an SMS code, signing in, signing
 * out, a session the server dropped, resetting and changing the password, and the gesture lock.
 * Sign-in and registration end on the pattern-creation screen, where the same pattern must be
 * drawn twice before the app moves on. Passwords are checked on the server, the login flag through
 * SharePreManager, and the saved pattern through the Global instance's lock utilities.
 */
package com.norvenor.main.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvenor.AppTest;
import com.norvenor.activity.CreateGesturePasswordActivity;
import com.norvenor.activity.UnlockGesturePasswordActivity;
import com.norvenor.main.MainActivity;
import com.norvenor.main.identity.SafeAuthActivity;
import com.norvenor.readwrite.Global;
import com.norvenor.readwrite.SharePreManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends AppTest {

	/**
	 * Phone.draw maps cells 1 to 9 row by row over the 3x3 view. The pattern is drawn a second
	 * time to confirm it.
	 */
	private void drawTwice(String cells) {
		reaches(CreateGesturePasswordActivity.class);
		phone.draw("lockview_create", cells);
		phone.draw("lockview_create", cells);
	}

	@Test
	public void registerWithCodesThenDrawAPattern() {
		startLater();
		phone.tap("tv_regist");
		phone.waitFor(500);
		phone.type("normal_et_phone", "13900000001");
		// The leading "x" makes the picture code wrong, so no SMS code is sent.
		phone.type("normal_imv_code", "x" + server.lastPictureCode);
		phone.tap("tv_auth_code");
		phone.waitFor(500);
		assertTrue(phone.toast(), says("图形验证码错误"));
		// After tapping the picture, the code is read again from the server before it is typed.
		phone.tap("imv_code");
		phone.waitFor(500);
		phone.type("normal_imv_code", server.lastPictureCode);
		phone.tap("tv_auth_code");
		phone.waitFor(500);
		phone.type("normal_et_pwd", "abcd1234");
		// The SMS code the server recorded for this number.
		phone.type("normal_auth_code", server.smsSent.get("13900000001"));
		phone.tap("tv_submit");
		drawTwice("1-2-3-6");
		reaches(RegistSuActivity.class);
		assertTrue(server.checkPassword("13900000001", "abcd1234"));
		assertTrue(Global.getInstance(phone.app()).lockScreenUtils().savedPatternExists());
		// The sign-in came before the Mine tab was ever opened: no handler of it failed.
		assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable instanceof NullPointerException));
	}

	@Test
	public void signInRefusesAWrongPasswordThenAsksForAPattern() {
		server.register("13900000002", "right1234");
		startLater();
		phone.tap("tv_mine");
		phone.tap("tv_login");
		phone.type("normal_et_phone", "13900000002");
		phone.type("normal_et_pwd", "wrong1234");
		phone.tap("tv_login");
		assertTrue(phone.toast(), says("手机号或密码错误"));
		assertTrue(phone.top() instanceof LoginActivity);
		phone.type("normal_et_pwd", "right1234");
		phone.waitFor(500); // Utils.isFastClick ignores a second tap of tv_login within 500 ms (real time)
		phone.tap("tv_login");
		drawTwice("1-4-7");
		reaches(MainActivity.class);
		// With a default of false, the assertion passes only if a stored true was saved.
		assertTrue(SharePreManager.getBoolean("user_is_login", false));
	}

	@Test
	public void signOutFromTheMineTab() {
		signIn("13900000003", "pass12345");
		drawTwice("1-5-9");
		reaches(MainActivity.class);
		phone.tap("tv_mine");
		phone.tap("tv_logout");
		phone.tap("tv_dialog_confirm");
		assertTrue(phone.screen().contains("linear_un_login"));
		// With a default of true, the assertion passes only if false was actually stored.
		assertFalse(SharePreManager.getBoolean("user_is_login", true));
	}

	@Test
	public void aSessionTheServerForgotAsksForLogin() {
		signIn("13900000007", "pass12345");
		drawTwice("1-5-9");
		reaches(MainActivity.class);
		phone.tap("tv_mine");
		// The server drops the account's sessions, so the refresh must send the app to login and
		// clear the flag.
		server.forgetSessions("13900000007");
		phone.pull("pull_scrollview", false);
		reaches(LoginActivity.class);
		assertFalse(SharePreManager.getBoolean("user_is_login", true));
	}

	@Test
	public void resetThePasswordThenSignInWithIt() {
		server.register("13900000004", "old123456");
		startLater();
		phone.tap("tv_mine");
		phone.tap("tv_login");
		phone.tap("login_tv_forgetpwd");
		phone.waitFor(500);
		phone.type("normal_et_phone", "13900000004");
		phone.type("normal_imv_code", server.lastPictureCode);
		phone.tap("tv_auth_code");
		phone.waitFor(500);
		phone.type("normal_et_pwd", "new123456");
		phone.type("normal_auth_code", server.smsSent.get("13900000004"));
		phone.tap("tv_submit");
		reaches(LoginActivity.class);
		// The login screen comes back filled with the new password, so the next tap signs in with
		// it.
		assertTrue(phone.screen().contains("\"new123456\""));
		phone.tap("tv_login");
		reaches(CreateGesturePasswordActivity.class);
		assertTrue(server.checkPassword("13900000004", "new123456"));
	}

	@Test
	public void changeThePasswordChecksTheOldOne() {
		signIn("13900000005", "first1234");
		drawTwice("3-5-7");
		reaches(MainActivity.class);
		phone.tap("tv_mine");
		phone.tap("view_save_auth");
		reaches(SafeAuthActivity.class);
		phone.tap("normal_tv_passward");
		reaches(ModifyPwdActivity.class);
		phone.type("normal_et_pwd", "wrong1234");
		phone.type("normal_et_newpwd", "second123");
		phone.type("normal_et_surepwd", "second123");
		phone.tap("tv_motify");
		phone.waitFor(500);
		assertTrue(phone.toast(), says("原密码错误"));
		// Only the old password is retyped, because the new ones keep their text.
		phone.type("normal_et_pwd", "first1234");
		phone.tap("tv_motify");
		reaches(SafeAuthActivity.class);
		assertTrue(server.checkPassword("13900000005", "second123"));
	}

	@Test
	public void aSavedPatternLocksTheNextStart() {
		signIn("13900000006", "lock12345");
		drawTwice("1-2-3");
		reaches(MainActivity.class);
		// Destroys every screen, leaving the saved pattern in place.
		phone.closeAll();
		// closeAll only destroys the activities, so the lock flag is cleared by hand, as a cold
		// start would find it.
		Global.getInstance(phone.app()).setLockScreenHasShow(false);
		startLater();
		reaches(UnlockGesturePasswordActivity.class);
		phone.waitFor(500);
		phone.draw("gesturepwd_unlock_lockview", "7-8-9");
		// After one wrong pattern, some view on the screen must show a 4.
		assertTrue(phone.screen(), phone.screen().contains("4"));
		phone.draw("gesturepwd_unlock_lockview", "1-2-3");
		reaches(MainActivity.class);
		phone.home();
		// Five minutes pass on the clock with the task in the background, after which returning to
		// the app must ask for the pattern again.
		phone.idle(300000);
		phone.launch();
		reaches(UnlockGesturePasswordActivity.class);
		phone.waitFor(500);
		// Five wrong patterns bring up a dialog. Confirming it goes to login and removes the saved
		// pattern.
		for (int i = 0; i < 5; i++)
			phone.draw("gesturepwd_unlock_lockview", "7-8-9");
		phone.tap("tv_dialog_confirm");
		reaches(LoginActivity.class);
		assertFalse(Global.getInstance(phone.app()).lockScreenUtils().savedPatternExists());
	}
}
