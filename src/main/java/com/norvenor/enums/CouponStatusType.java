/*
 * Coupon status codes 1 to 3 with display text; getType resolves a code and getList returns
 * text/value pairs for every constant.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum CouponStatusType {

    UN_UNSED(1, "未使用"),
    USED(2, "已使用"),
    HAS_EXPIRE(3, "已过期");

    private int value;
    private String text;

    CouponStatusType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static CouponStatusType getType(int value) {
        for (CouponStatusType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Any code outside 1 to 3 resolves to UN_UNSED, so this lookup never returns null.
        return UN_UNSED;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public static List<TextValueObj> getList() {
        // A new list is built per call in declaration order, so changing it does not affect later
        // calls.
        List<TextValueObj> list = new ArrayList<>();
        for (CouponStatusType state : CouponStatusType.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
