/*
 * Lists the purposes a verification code can be issued for.
 */
package com.norvenor.enums;

public enum AuthCodeType {
	REGIST("注册"),
	FORGOT_PASSWORD("忘记密码"),IDENTITY_AUTH("身份认证"),BIND_CARD("绑卡"),
	RECHARGE("充值"),DRAW_MONEY("提现");

	AuthCodeType(String text) {

	}

}
