/*
 * Checks the upgrade dialog raised by a web-style start against the server's force version.
 * startWithForceVersion installs a WAP answer with that force version, sets 1.1.0 as the update,
 * launches and waits for the web entry. It then restores the route and clears the property, so the
 * dialog asserted afterwards was raised during the launch.
 */
package com.norvenor.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.norvenor.AppTest;
import com.norvenor.dialogs.UpgradeDialog;
import com.norvenor.server.ApiServer;

import org.junit.Test;

public class SpecialHtmlActivityTest extends AppTest {

	/** Starts the app in its web style with the server's force version, and a newer version to update to. */
	private void startWithForceVersion(String forceVersion) {
		ApiServer.Route before = server.route("1.0/version/ui", call -> {
			JSONObject ui = new JSONObject();
			ui.put("style", "WAP");
			ui.put("url", server.url() + "wap.html");
			ui.put("forceUpgradeVersion", forceVersion);
			return ui;
		});
		System.setProperty("norvenor.update.version", "1.1.0");
		try {
			phone.launch();
			phone.idle(3000);
			assertTrue(phone.await(() -> phone.top() instanceof SpecialHtmlActivity, 8000));
		} finally {
			server.route("1.0/version/ui", before);
			System.clearProperty("norvenor.update.version");
		}
	}

	@Test
	public void belowTheServersForceVersionTheAppStyleUpgradeCannotBePutOff() {
		startWithForceVersion("1.1.0");
		// Below force version 1.1.0, the dialog offers only tv_update, and back does not close it.
		assertTrue(phone.dialog() instanceof UpgradeDialog);
		phone.back();
		String screen = phone.screen();
		assertTrue(screen, phone.dialog() instanceof UpgradeDialog && screen.contains("tv_update"));
		assertFalse(screen.contains("tv_later"));
	}

	@Test
	public void aVersionPastTheForceVersionByNumberMayPutTheUpgradeOff() {
		startWithForceVersion("1.0.9"); // the app is 1.0.12
		// Compared part by part, 12 is above 9, so tv_later is offered, although a plain string
		// compare would rank 1.0.12 below 1.0.9.
		assertTrue(phone.dialog() instanceof UpgradeDialog);
		assertTrue(phone.screen().contains("tv_later"));
	}
}
