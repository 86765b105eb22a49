/*
 * Follows one investment from the product page through payment to its record and contract, then
 * checks the capital log's type filter and a log entry opened without a saved balance. Payment is
 * completed on the server with markPaid on the account's last order, so the pay screen moves on to
 * the success screen. The first two tests use a verified account with a signed card.
 */
package com.norvenor.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norvenor.AppTest;
import com.norvenor.main.financial.activity.FinancialDetailActivity;
import com.norvenor.main.financial.activity.FinancialListActivity;
import com.norvenor.main.trade.H5PayActivity;
import com.norvenor.main.trade.InvestActivity;
import com.norvenor.main.trade.InvestSuActivity;
import com.norvenor.mode.TradeInfo;

import org.json.JSONObject;
import org.junit.Test;

public class RecordsTest extends AppTest {

	@Test
	public void anInvestmentsRecordOpensItsContractForTheIdNumbersEnd() throws Exception {
		verifiedAccount("13900000091", true, "3000");
		// The contract check below compares the typed digits with the last eight characters of
		// this ID number.
		server.putAccountField("13900000091", "idCard", "440301199001011234");
		signInWithPattern("13900000091");
		phone.tap("tv_mine");
		phone.waitFor(800);
		phone.start(new Intent(phone.app(), FinancialDetailActivity.class).putExtra("productId", "11").putExtra("type", 1));
		phone.waitFor(800);
		phone.tap("tv_submit");
		reaches(InvestActivity.class);
		phone.waitFor(800);
		phone.type("et_invest_amount", "1000");
		phone.tap("tv_buy");
		phone.tap("tv_dialog_confirm");
		reaches(H5PayActivity.class);
		// The order is marked paid before the pay page continues, so the app reaches the success
		// screen.
		server.markPaid(server.lastOrder("13900000091"));
		phone.web(null);
		reaches(InvestSuActivity.class);
		phone.tap("tv_invest_record");
		reaches(MyInvestRecordActivity.class);
		phone.waitFor(800);
		phone.tap("tv_menu");
		phone.idle(500);
		// Menu item 0 switches the records to a type whose third column is the bonus interest.
		phone.tap("tv_menu_item", 0);
		phone.idle(500);
		assertTrue(phone.screen(), phone.screen().contains("tv_three TextView \"奖息\""));
		phone.waitFor(600); // Utils.isFastClick ignores a second tap within 500 ms (real time)
		phone.tap("tv_menu");
		phone.idle(500);
		phone.waitFor(600);
		phone.tap("tv_menu_item", 1);
		phone.waitFor(800);
		phone.tap("tv_four");
		// The record shows the 1000 invested and 22.50 of interest.
		assertTrue(shows("tv_investmoney TextView \"1000.00元\"") && shows("tv_interest TextView \"22.50元\""));
		phone.item("refresh_list", 0);
		reaches(MyInvestRecordDetailActivity.class);
		phone.tap("invest_agreement");
		// Eight digits that do not match the ID number's end are refused with a toast.
		phone.type("et_id_num", "12345678");
		phone.tap("tv_contract_confirm");
		assertTrue(phone.toast(), says("身份证号不匹配,请重新输入"));
		// The last eight characters of the ID number set above open the contract.
		phone.type("et_id_num", "01011234");
		phone.tap("tv_contract_confirm");
		reaches(NormalHtmlActivity.class);
		// The contract page's address contains the order number.
		assertTrue(phone.screen(), phone.screen().contains("/contract/" + server.lastOrder("13900000091")));
		phone.back();
		phone.tap("invest_details_again");
		reaches(FinancialListActivity.class);
	}

	@Test
	public void theCapitalLogFiltersByTypeAndOpensAnEntry() {
		verifiedAccount("13900000092", true, "200");
		signInWithPattern("13900000092");
		phone.tap("tv_mine");
		phone.tap("view_my_card");
		assertTrue(shows("tv_name TextView \"现金券\""));
		// Claims a cash coupon as the coupon test does, which adds a cash red packet entry to the
		// log.
		phone.item("refresh_list", 2);
		assertTrue(shows("领取成功"));
		phone.tap("tv_dialog_confirm");
		phone.back();
		phone.waitFor(800);
		phone.tap("tv_amount_record");
		reaches(TradeRecordActivity.class);
		assertTrue(shows("tv_title TextView \"现金红包\""));
		phone.tap("tv_menu");
		phone.idle(500);
		// Filter item 1 hides the cash red packet entry.
		phone.tap("tv_menu_item", 1);
		phone.waitFor(800);
		assertTrue(phone.await(() -> !phone.screen().contains("现金红包"), 8000));
		phone.tap("tv_menu");
		phone.idle(500);
		// Filter item 6 shows the entry again.
		phone.tap("tv_menu_item", 6);
		assertTrue(shows("tv_title TextView \"现金红包\""));
		phone.item("refresh_list", 0);
		reaches(TradeRecordDetailActivity.class);
		String screen = phone.screen();
		// 210.00 is the starting balance of 200 plus the claimed coupon.
		assertTrue(screen, screen.contains("trade_title TextView \"现金红包成功\"") && screen.contains("tv_row_content TextView \"210.00\""));
	}

	@Test
	public void aLogEntryShowsWhenNoBalanceIsSaved() throws Exception {
		startLater();
		// The entry has amt, tradeType 1 and createTime, but no balance field.
		TradeInfo entry = TradeInfo.parse(new JSONObject("{\"amt\": 100, \"tradeType\": 1, \"createTime\": 1795572000000}"));
		phone.start(new Intent(phone.app(), TradeRecordDetailActivity.class).putExtra("data", entry));
		// The label line followed by its row shows that a missing balance is displayed as 0.00.
		assertTrue(phone.screen(), phone.screen().contains("trade_title TextView \"充值成功\"") && phone.screen().contains("剩余可用资金\"\n    tv_row_content TextView \"0.00\""));
	}
}
