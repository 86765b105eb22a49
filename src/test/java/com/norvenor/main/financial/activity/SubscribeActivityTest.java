package com.norvenor.main.financial.activity;

import android.content.Intent;

import com.norvenor.AppTest;
import com.norvenor.main.trade.H5PayActivity;

import org.junit.Test;

public class SubscribeActivityTest extends AppTest {

	@Test
	public void aFirstInvestorSeesTheNoticeOnceThenSubscribes() {
		verifiedAccount("13900000081", true, "1000");
		signInWithPattern("13900000081");
		phone.start(new Intent(phone.app(), SubscribeActivity.class).putExtra("productId", "1").putExtra("productName", "活期宝盒")
				.putExtra("currentHold", 0.0).putExtra("currentLeftAmount", 100000.0));
		phone.waitFor(1000);
		phone.type("et_subscribe_amount", "100");
		phone.tap("subscribe_buy");
		phone.tap("tv_first_confirm");
		phone.waitFor(600);
		phone.tap("subscribe_buy");
		reaches(H5PayActivity.class);
	}
}
