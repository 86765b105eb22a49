/*
 * Record status filters coded 1 to 3 with display text; getType resolves a code and getList
 * returns all three pairs.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum NormalStatus {
    PAY_INTEREST_ING(1, "付息中"),
    COMPLETE(2, "已完成"),
    ALL(3, "全部记录");

    private int value;
    private String text;

    NormalStatus(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static NormalStatus getType(int value) {
        for (NormalStatus t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // An unmatched code returns null rather than a default, so callers must null-check the
        // result.
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public static List<TextValueObj> getList() {
        List<TextValueObj> list = new ArrayList<>();
        // ALL, code 3, is included as the last pair.
        for (NormalStatus state : NormalStatus.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
