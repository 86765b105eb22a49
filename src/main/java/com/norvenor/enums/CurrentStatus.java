/*
 * Status codes 1, 2, 3 and 10 with display text; getType resolves a code and getList lists every
 * constant, ALL included.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum CurrentStatus {
    SUBSCRIBE(1, "认购"),
    REDEMPTION(2, "赎回"),
    PRIASE(3, "奖息"),
    ALL(10, "全部记录");

    private int value;
    private String text;

    CurrentStatus(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static CurrentStatus getType(int value) {
        for (CurrentStatus t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Unlike most enums here, an unmatched code returns null, so callers must check before
        // calling getValue or getText.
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
        // ALL is included, so the list has four pairs, the last with code 10.
        for (CurrentStatus state : CurrentStatus.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
