package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.norvenor.AppTest;

/** A test of the older version: Welcome, then its tab host, signed in through its own login screen. */
public abstract class OldAppTest extends AppTest {

	protected int rows(String list) {
		ListView view = (ListView) phone.find(list);
		// Before the first answer there is no adapter, which counts as no rows.
		if (view.getAdapter() == null)
			return 0;
		// The adapter count includes header and footer views, so they are taken off to count only
		// data rows.
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	protected void startOld() {
		phone.start(new Intent(phone.app(), Welcome.class));
		phone.tap("activity_main_btn");
		reaches(NorveNorActivity.class);
		// The home list holds 3 plans once loaded; later steps tap its rows.
		assertTrue(phone.await(() -> rows("fg_homepager_listview") == 3, 8000));
	}

	/** Waits until the view with this id name shows the text. */
	protected boolean has(String id, String text) {
		return phone.await(() -> text.equals(((android.widget.TextView) phone.find(id)).getText().toString()), 8000);
	}

	/** A new account of the old version (password abc12345) with these fields set, e.g. "userBk", "1". */
	protected String newAccount(String... fields) {
		// The suffix is always 8 digits. The "136" prefix differs from the "137" of registered
		// accounts.
		String mobile = "136" + (10000000 + (int) (Math.random() * 89999999));
		server.old.newAccount(mobile, "abc12345");
		// Fields come as name-value pairs; an odd count throws on the last name.
		for (int i = 0; i < fields.length; i += 2)
			server.old.putAccountField(mobile, fields[i], fields[i + 1]);
		return mobile;
	}

	/** Welcome, then signs in through the 我 tab; ends on the personal centre. */
	protected void signedIn(String mobile) {
		startOld();
		phone.tap("norvenor_relayout_percen");
		logIn(mobile, "abc12345");
	}

	/** The last custody or payment page opened: its order is paid (as the test's own call), then the page is played. */
	protected void payAndPlay(String mobile) throws java.io.IOException {
		server.old.payLastOrder(mobile);
		phone.web(null);
	}

	/** On the login screen: signs in and waits until it closed. */
	protected void logIn(String phoneNumber, String password) {
		reaches(LoginActivity.class);
		phone.type("login_et_name", phoneNumber);
		phone.type("login_et_pwd", password);
		phone.tap("login_btn_login");
		reaches(NorveNorActivity.class);
	}
}
