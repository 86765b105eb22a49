package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.norvenor.AppTest;

/** A test of the older version: Welcome, then its tab host, signed in through its own login screen. */
public abstract class OldAppTest extends AppTest {

	protected int rows(String list) {
		ListView view = (ListView) phone.find(list);
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	protected void startOld() {
		phone.start(new Intent(phone.app(), Welcome.class));
		phone.tap("activity_main_btn");
		reaches(NorveNorActivity.class);
		assertTrue(phone.await(() -> rows("fg_homepager_listview") == 3, 8000));
	}

	/** Waits until the view with this id name shows the text. */
	protected boolean has(String id, String text) {
		return phone.await(() -> text.equals(((android.widget.TextView) phone.find(id)).getText().toString()), 8000);
	}

	protected boolean shows(String text) {
		return phone.await(() -> phone.screen().contains(text), 8000);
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
