/*
 * Gives each kind of account transaction an integer code and a Chinese label, and converts between
 * them. getType turns a stored code back into a constant and falls back to OTHERS for any code no
 * constant carries, while getList builds the text/value pairs for a filter that offers eight of
 * the kinds.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum TradeType {

	ALL_RECORDS(0, "全部交易明细"), 
	RECHARGE(1, "充值记录"), 
	INVEST(2, "投资记录"), 
	DRAW_MONEY(3, "提现记录"), 
	BID_FILLED(4, "满标放款"), 
	BID_MISCARRY(5, "流标放款"), 
	REPAYMENT_PRINCIPAL(6,"付息还本记录"),
	CRASH_RED_PACKAGE(7, "现金红包"), 
	INVITE(8, "佣金支付"), 
	ASSURANCE(9, "担保费划款"), 
	OTHER_AWARD(10, "其它奖励"), 
	BOND_STRANSFER(11, "债券转让转出"), 
	DRAW_MONEY_FAIL(12, "提现失败"), 
	INVEST_APPLY_SUCCESS(13, "投资申请成功"), 
	BOND_PURCHASE(14, "债券购买"), 
	PRODUCT_REPAYMENT(15, "项目还款"), 
	ASSURANCE_EXPEND(16, "担保费支出"), 
	BORROW_FEE_EXPEND(17, "借款费支付"), 
	BORROW_FEE_REPAYENT(18, "返还担保费"), 
	REPAYMENT_FORWARD(19, "提前还款"), 
	REDEEM(20, "赎回记录"),
	AWARD_FOR_INVITE(21,"奖励及兑换记录"),
	INVEST_FAIL_REPAYMENT(22,"投资失败退款"),
	CURRENT_INVEST(23,"活期认购"),
	/**
	 * Code -1 belongs to a real constant, so getType(-1) and getType of any unknown code both
	 * yield OTHERS.
	 */
	OTHERS(-1, "其它");

	private int value;
	private String text;

	private TradeType(int value, String text) {
		this.value = value;
		this.text = text;
	}

	/**
	 * Scans every constant in turn; for example getType(20) returns REDEEM and getType(99) returns
	 * OTHERS.
	 */
	public static TradeType getType(int value) {
		TradeType[] list = TradeType.values();
		if (null != list) {
			for (TradeType type : list) {
				if (type.value == value) {
					return type;
				}
			}
		}
		return OTHERS;
	}

	public int getValue() {
		return value;
	}

	public String getText() {
		return text;
	}
	
	/**
	 * Builds a new list on every call, in display order rather than declaration order: all records
	 * first, then withdrawal before recharge.
	 */
	public static List<TextValueObj> getList(){
		List<TextValueObj> list = new ArrayList<TextValueObj>();
		list.add(new TextValueObj(ALL_RECORDS.getText(),ALL_RECORDS.getValue()));
		list.add(new TextValueObj(DRAW_MONEY.getText(),DRAW_MONEY.getValue()));
		list.add(new TextValueObj(RECHARGE.getText(),RECHARGE.getValue()));
		list.add(new TextValueObj(INVEST.getText(),INVEST.getValue()));
		list.add(new TextValueObj(REDEEM.getText(),REDEEM.getValue()));
		list.add(new TextValueObj(REPAYMENT_PRINCIPAL.getText(),REPAYMENT_PRINCIPAL.getValue()));
		list.add(new TextValueObj(AWARD_FOR_INVITE.getText(),AWARD_FOR_INVITE.getValue()));
		list.add(new TextValueObj(CURRENT_INVEST.getText(),CURRENT_INVEST.getValue()));
		return list;
	}

}
