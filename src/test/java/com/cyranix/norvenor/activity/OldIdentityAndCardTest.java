/*
 * Tests the older app's security screens: identity verification, which opens the custody account,
 * and binding a bank card. The first test checks that the card entry is refused before
 * verification, that both agreement links open and return, and that an invalid ID number is
 * rejected before a valid one with the "open:" SMS code succeeds. The second starts from an
 * account that already holds a name and custody account, picks ICBC, enters a card number and the
 * "bind:" code, and sees the card as verified only after payAndPlay has paid and played the
 * third-party page.
 */
package com.cyranix.norvenor.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OldIdentityAndCardTest extends OldAppTest {

	@Test
	public void identityOpensTheCustodyAccount() {
		String mobile = newAccount();
		signedIn(mobile);
		phone.tap("view_save_auth");
		phone.tap("safety_certification_card");
		assertTrue(phone.toast(), says("请先进行实名认证！"));
		phone.tap("safety_certification_name");
		reaches(IdentityAuthenticationActivity.class);
		for (String link : new String[] { "identity_authentication_tv_threadagree", "identity_authentication_tv_useragree" }) {
			phone.tap(link);
			reaches(NewVersionActivity.class);
			phone.back();
		}
		phone.tap("identity_authentication_checkbox");
		phone.type("identity_authentication_et_name", "李四");
		// This number differs from the accepted one only in its last character, and 123456 is
		// typed before any code was asked for, so the attempt is rejected on the ID number.
		phone.type("identity_authentication_et_ic", "110101199003074566");
		phone.type("identity_authentication_et_code", "123456");
		phone.tap("identity_authentication_btn_certification");
		assertTrue(phone.toast(), says("请输入有效身份证号码！"));
		// The code is requested only after the failed attempt; await waits until the server has
		// stored it under open:mobile.
		phone.tap("identity_authentication_btn_code");
		assertTrue(phone.await(() -> server.old.smsCodes.containsKey("open:" + mobile), 8000));
		phone.type("identity_authentication_et_ic", "110101199003074565");
		phone.type("identity_authentication_et_code", server.old.smsCodes.get("open:" + mobile));
		phone.tap("identity_authentication_btn_certification");
		reaches(NorveNorActivity.class);
		assertTrue(phone.toast(), says("开户成功"));
		assertTrue(has("tv_name", "李四"));
		phone.tap("view_save_auth");
		assertTrue(has("safety_certification_name", "已认证"));
	}

	@Test
	public void aCardIsBoundOnceItsPageIsPaid() throws Exception {
		// With a name and custody account already set, the card entry leads to the binding notice
		// instead of the verification toast seen in the other test.
		String mobile = newAccount("userName", "李四", "depositAccountid", "D1");
		signedIn(mobile);
		phone.tap("view_save_auth");
		phone.tap("safety_certification_card");
		phone.tap("bindingbanknotice_btn");
		reaches(ChooseBankActivity.class);
		// The back button of the bank list must return to the notice, which is checked before the
		// bank is chosen for real.
		phone.tap("titlebarlayout_imgbtn_back");
		reaches(BindingBankNoticeActivity.class);
		phone.tap("bindingbanknotice_btn");
		phone.tap("choosebanks_layout_icbc");
		reaches(BinddingBankActivity.class);
		// The bank spinner fills from the server with seven banks, and the bank tapped on the list
		// is the one selected.
		assertTrue(phone.await(() -> ((android.widget.Spinner) phone.find("bindingbank_spinner_bank")).getCount() == 7, 8000));
		assertTrue(has("spinner_bank_name_tv_name", "中国工商银行"));
		phone.tap("bindingbank_btn_compbind");
		// Completing with an empty card number is refused before any code is requested.
		assertTrue(phone.toast(), says("请输入银行卡号！"));
		phone.type("bindingbank_et_banknum", "6222020200118888");
		phone.tap("bindingbank_btn_code");
		assertTrue(phone.await(() -> server.old.smsCodes.containsKey("bind:" + mobile), 8000));
		phone.type("bindingbank_et_code", server.old.smsCodes.get("bind:" + mobile));
		phone.tap("bindingbank_btn_compbind");
		reaches(ThirdHtmlActivity.class);
		// The binding takes effect only when the server pays the order behind the third-party
		// page.
		payAndPlay(mobile);
		assertTrue(shows("绑定银行卡成功"));
		phone.tap("tv_dialog_confirm");
		reaches(BindingBankNoticeActivity.class);
		phone.back();
		phone.tap("view_save_auth");
		assertTrue(has("safety_certification_card", "已认证"));
	}
}
