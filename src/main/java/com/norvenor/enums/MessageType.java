/*
 * Message purposes keyed by codes 1 to 7 with display text, resolved by getType.
 */
package com.norvenor.enums;

public enum MessageType {
    REGIST(1, "注册"),
    FORGET_PASSWORD(2, "找回密码"),
    RECHARGE(3, "充值"),
    DRAW_MONEY(4, "提现"),
    INVEST(5, "投资"),
    BIND_CARD(6,"绑卡"),
    IDENTITY_AUTH(7,"身份认证");

    private int value;
    private String text;

    MessageType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static MessageType getType(int value) {
        for (MessageType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Any unknown code, such as 0 or 8, resolves to REGIST, so an invalid code reads as code
        // 1.
        return REGIST;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
