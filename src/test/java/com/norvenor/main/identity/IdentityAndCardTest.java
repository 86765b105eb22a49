package com.norvenor.main.identity;

import static org.junit.Assert.assertEquals;

import com.norvenor.AppTest;
import com.norvenor.main.MainActivity;
import com.norvenor.main.trade.H5PayActivity;

import org.junit.Test;

public class IdentityAndCardTest extends AppTest {

	/** Signs in and draws the gesture pattern the app asks for, up to the Mine tab. */
	private void toMine(String mobile) {
		signInWithPattern(mobile);
		phone.tap("tv_mine");
		phone.waitFor(500);
	}

	@Test
	public void rechargeWhileUnverifiedAsksForTheIdentity() {
		toMine("13900000051");
		phone.tap("tv_recharge");
		reaches(IdentityAuthActivity.class);
		phone.type("normal_authetication_name", "张三");
		phone.type("normal_authetication_cardnum", "11010519491231002X");
		phone.tap("tv_submit");
		reaches(IdentityAuthSuActivity.class);
		assertEquals("1", server.accountField("13900000051", "authStatus"));
		assertEquals("张三", server.accountField("13900000051", "name"));
	}

	@Test
	public void bindACardOnItsPaidPage() throws Exception {
		server.register("13900000052", "pass12345");
		server.putAccountField("13900000052", "authStatus", "1");
		server.putAccountField("13900000052", "name", "李四");
		toMine("13900000052");
		phone.tap("tv_recharge");
		reaches(BindBankIntroduceActivity.class);
		phone.tap("tv_binding");
		reaches(ChooseBankActivity.class);
		phone.waitFor(500);
		phone.item("refresh_list", 1);
		reaches(BindBankActivity.class);
		phone.type("normal_cardnum", "6217000010001234");
		phone.tap("tv_submit");
		reaches(H5PayActivity.class);
		server.markPaid(server.lastOrder("13900000052"));
		phone.web(null);
		phone.idle(2000);
		reaches(BindBankSuActivity.class);
		assertEquals("1", server.accountField("13900000052", "isBindCard"));
		assertEquals("2", server.accountField("13900000052", "bankId"));
	}
}
