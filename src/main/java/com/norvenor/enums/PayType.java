/*
 * Payment channels keyed by codes 1 to 3 with display text; getType resolves a code and getList
 * gives text/value pairs.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum PayType {
    UMPAY(1, "联动"),
    LIANLIAN(2, "连连"),
    JIANGNAN(3, "江南");

    private int value;
    private String text;

    PayType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static PayType getType(int value) {
        for (PayType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Codes outside 1 to 3 resolve to UMPAY, code 1.
        return UMPAY;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public static List<TextValueObj> getList() {
        // One pair per channel in declaration order, on a new list each call.
        List<TextValueObj> list = new ArrayList<>();
        for (PayType state : PayType.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
