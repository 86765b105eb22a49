/*
 * Operation kinds keyed by codes 1 to 9 with display text, resolved by getType with BIND_CARD as
 * fallback.
 */
package com.norvenor.enums;

public enum OperationType {
    BIND_CARD(1, "绑卡"),
    RECHARGE(2,"充值"),
    DRAW_MONEY(3,"提现"),
    INVESTMENT(4,"投资"),
    CURRENT_INVEST(5,"活期"),
    GUIDE_PAGE(6,"引导页"),
    REGIST(7,"注册"),
    SIGN_AGREEMENT(8,"补签快捷协议"),
    /**
     * RECORD_DETAIL carries the same display text as SIGN_AGREEMENT, so getText alone cannot tell
     * codes 8 and 9 apart.
     */
    RECORD_DETAIL(9,"补签快捷协议");

    private int value;
    private String text;

    OperationType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static OperationType getType(int value) {
        for (OperationType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return BIND_CARD;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
