/*
 * Takes an unverified account through identity verification, and a verified one through binding a
 * bank card on its pay page. Each test changes account fields on the server to set up the case,
 * then reads them back to check what the app stored.
 */
package com.norvenor.main.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvenor.AppTest;
import com.norvenor.activity.NormalHtmlActivity;
import com.norvenor.main.MainActivity;
import com.norvenor.main.trade.H5PayActivity;
import com.norvenor.server.ApiServer;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class IdentityAndCardTest extends AppTest {

	/** Signs in and draws the gesture pattern the app asks for, up to the Mine tab. */
	private void toMine(String mobile) {
		signInWithPattern(mobile);
		phone.tap("tv_mine");
		phone.waitFor(500);
	}

	@Test
	public void rechargeWhileUnverifiedAsksForTheIdentity() {
		// The account is not yet verified, so recharge leads to the identity screen.
		toMine("13900000051");
		phone.tap("tv_recharge");
		reaches(IdentityAuthActivity.class);
		phone.type("normal_authetication_name", "张三");
		phone.type("normal_authetication_cardnum", "11010519491231002X");
		server.putAccountField("13900000051", "authStatus", "1"); // the first try is refused
		phone.tap("tv_submit");
		assertTrue(phone.toast(), says("您已完成实名认证"));
		// Puts the status back to unverified so that the second submit can succeed.
		server.putAccountField("13900000051", "authStatus", "0");
		Map<String, String> sent = new HashMap<String, String>();
		// The array lets the lambda reach the route that server.route hands back: requests are
		// recorded and then passed on to that route. The finally block puts the same route back.
		ApiServer.Route[] agreement = new ApiServer.Route[1];
		agreement[0] = server.route("product/productAgreement", call -> {
			sent.putAll(call.params);
			return agreement[0].handle(call);
		});
		try {
			phone.tap("identity_authentication_tv_useragree");
			reaches(NormalHtmlActivity.class);
		} finally {
			server.route("product/productAgreement", agreement[0]);
		}
		// The agreement request must carry neither the typed ID number nor the name.
		assertFalse(sent.toString(), sent.containsKey("idCard") || sent.containsKey("name"));
		phone.back();
		phone.waitFor(500); // a second tap within 500 ms is ignored
		phone.tap("tv_submit");
		reaches(IdentityAuthSuActivity.class);
		assertEquals("1", server.accountField("13900000051", "authStatus"));
		assertEquals("张三", server.accountField("13900000051", "name"));
	}

	@Test
	public void bindACardOnItsPaidPage() throws Exception {
		server.register("13900000052", "pass12345");
		// Marking the account verified and named makes recharge open the card-binding introduction
		// instead of the identity screen.
		server.putAccountField("13900000052", "authStatus", "1");
		server.putAccountField("13900000052", "name", "李四");
		toMine("13900000052");
		phone.tap("tv_recharge");
		reaches(BindBankIntroduceActivity.class);
		phone.tap("tv_binding");
		reaches(ChooseBankActivity.class);
		phone.waitFor(500);
		// The second bank in the list, which the check at the end expects as bankId 2.
		phone.item("refresh_list", 1);
		reaches(BindBankActivity.class);
		phone.type("normal_cardnum", "6217000010001234");
		phone.tap("tv_submit");
		reaches(H5PayActivity.class);
		server.markPaid(server.lastOrder("13900000052"));
		phone.web(null);
		// Moves the clock on two seconds so the screen after payment can appear.
		phone.idle(2000);
		reaches(BindBankSuActivity.class);
		assertEquals("1", server.accountField("13900000052", "isBindCard"));
		assertEquals("2", server.accountField("13900000052", "bankId"));
	}
}
