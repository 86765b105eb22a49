/*
 * Drives the older app's account screens against the fake server's old API: register a random
 * mobile, sign out, fail a login with a wrong password, then reset the password and land signed
 * in. SMS codes are read from server.old.smsCodes under keys of the form "purpose:mobile", so each
 * step that types a code first waits up to 8 s for the server to have issued it. The second test
 * swaps the login and reset routes for ones that answer without data and puts the kept routes back
 * in finally, so later tests see the normal answers.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.server.OldApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OldAccountTest extends OldAppTest {

	@Test
	public void registerSignOutAndResetThePassword() {
		// 137 followed by eight digits: 10000000 plus at most 89999998 gives 10000000..99999998,
		// so each run registers a fresh 11-digit mobile that is unlikely to exist already.
		String mobile = "137" + (10000000 + (int) (Math.random() * 89999999));
		startOld();
		phone.tap("norvenor_relayout_percen");
		reaches(LoginActivity.class);
		phone.tap("login_tv_registered");
		reaches(RegisteredActivity.class);
		phone.type("registered_et_phone", mobile);
		phone.tap("registered_btn_code");
		assertTrue(phone.await(() -> server.old.smsCodes.containsKey("register:" + mobile), 8000));
		phone.type("registered_et_pwd", "pass1234");
		// Types a code that surely differs from the issued one (111111 if the server sent 000000,
		// else 000000), so this first attempt must fail with the wrong-code toast.
		phone.type("registered_et_code", "000000".equals(server.old.smsCodes.get("register:" + mobile)) ? "111111" : "000000");
		phone.tap("registered_btn_registered");
		assertTrue(phone.toast(), says("验证码错误"));
		phone.type("registered_et_code", server.old.smsCodes.get("register:" + mobile));
		phone.tap("registered_btn_registered");
		reaches(NorveNorActivity.class);
		phone.tap("norvenor_relayout_more");
		phone.tap("fg_more_relayout_exit");
		phone.tap("tv_dialog_confirm");
		assertTrue(phone.toast(), says("退出成功"));
		phone.tap("norvenor_relayout_percen");
		phone.type("login_et_name", mobile);
		// Registration used pass1234, so this login is refused; pass12345 is also what
		// resetPassword sets later.
		phone.type("login_et_pwd", "pass12345");
		phone.tap("login_btn_login");
		assertTrue(phone.toast(), says("用户名或密码错误"));
		phone.tap("login_tv_forgetpwd");
		reaches(FindPwdActivity.class);
		resetPassword(mobile);
		reaches(NorveNorActivity.class);
		assertTrue(phone.toast(), says("找回成功！"));
	}

	/** On the password reset screen: asks for the code, then sets the password pass12345. */
	private void resetPassword(String mobile) {
		phone.type("findpwd_et_phone", mobile);
		phone.tap("findpwd_btn_code");
		assertTrue(phone.await(() -> server.old.smsCodes.containsKey("reset:" + mobile), 8000));
		phone.type("findpwd_et_pwd", "pass12345");
		phone.type("findpwd_et_code", server.old.smsCodes.get("reset:" + mobile));
		phone.tap("findpwd_btn_submit");
	}

	/** Has the path answer as before but without its data; returns the route it replaced. */
	private OldApi.Route withoutData(String path) {
		// The one-element array lets the lambda reach the route that route(...) returns, which a
		// plain local could not; kept[0] is filled before any call arrives, so the handler runs
		// the old route and then drops its result by returning null.
		OldApi.Route[] kept = new OldApi.Route[1];
		kept[0] = server.old.route(path, call -> {
			kept[0].handle(call);
			return null;
		});
		return kept[0];
	}

	@Test
	public void signInAndResetAnswersWithoutDataStillSignIn() {
		String mobile = newAccount();
		// Both routes are swapped before signing in, so the login and the reset below both get
		// answers without data.
		OldApi.Route login = withoutData("user/login"), reset = withoutData("user/resetPassword");
		try {
			signedIn(mobile);
			phone.start(new Intent(phone.app(), FindPwdActivity.class));
			resetPassword(mobile);
			// Shown at all: a later answer to the home screen may toast after it.
			boolean shown = phone.await(() -> ShadowToast.showedToast("找回成功！"), 8000);
			assertTrue(phone.toast(), shown);
		} finally {
			server.old.route("user/login", login);
			server.old.route("user/resetPassword", reset);
		}
	}
}
