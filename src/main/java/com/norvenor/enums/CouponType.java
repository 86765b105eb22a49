/*
 * Coupon kinds keyed by codes 1 to 5 with display text; getType resolves a code and getList pairs
 * each text with its code.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum CouponType {
    CRASH_PACKET(1, "现金券"),//现金券
    INVEST_PACKET(2, "投资红包"),
    RAISE_INTEREST(3, "加息券"),
    ENTITY_TICKET(4, "实物券"),
    EXPERIENCE_TICKET(5, "体验金");

    private int value;
    private String text;

    CouponType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static CouponType getType(int value) {
        for (CouponType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Codes outside 1 to 5, for example 0, return CRASH_PACKET, the constant with code 1, so
        // an invalid code and code 1 look the same.
        return CRASH_PACKET;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public static List<TextValueObj> getList() {
        // Each call builds a new list of five pairs in declaration order.
        List<TextValueObj> list = new ArrayList<>();
        for (CouponType state : CouponType.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
