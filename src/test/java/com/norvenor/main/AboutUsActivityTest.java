/*
 * Checks the update check on the About screen. While norvenor.update.version names 1.1.0, it
 * offers that version with a later button. With no newer version it shows no dialog and a
 * no-update toast.
 */
package com.norvenor.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.AppTest;
import com.norvenor.dialogs.LoadingDialog;
import com.norvenor.dialogs.UpgradeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AboutUsActivityTest extends AppTest {

	@Test
	public void theUpdateCheckOffersANewerVersionOrSaysThereIsNone() {
		phone.start(new Intent(phone.app(), AboutUsActivity.class));
		System.setProperty("norvenor.update.version", "1.1.0");
		try {
			phone.tap("view_update");
		} finally {
			// The property is cleared right after the tap, so the offer asserted below was decided
			// while it was still set.
			System.clearProperty("norvenor.update.version");
		}
		// A loading dialog was shown first and has closed once the answer came.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof LoadingDialog);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		assertTrue(phone.dialog() instanceof UpgradeDialog);
		String offer = phone.screen();
		assertTrue(offer, offer.contains("1.1.0") && offer.contains("tv_later"));

		phone.tap("tv_later");
		// Without the property, the same check finds no newer version.
		phone.tap("view_update");
		assertNull(phone.dialog());
		assertTrue(phone.toast(), says("暂无更新"));
	}
}
