/*
 * Investment detail record types coded 1 to 4 with display text; getType resolves a code and
 * getList lists all four.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum InvestDetailStatus {
    SUBSCRIBE(1, "认购"),
    REDEMPTION(2, "赎回"),
    PRIASE(3, "奖息"),
    INVEST(4, "投资");

    private int value;
    private String text;

    InvestDetailStatus(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static InvestDetailStatus getType(int value) {
        for (InvestDetailStatus t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Codes 1 to 3 match CurrentStatus's SUBSCRIBE, REDEMPTION and PRIASE, but an unknown code
        // here falls back to SUBSCRIBE instead of returning null.
        return SUBSCRIBE;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public static List<TextValueObj> getList() {
        List<TextValueObj> list = new ArrayList<>();
        // Pairs follow declaration order on a new list each call.
        for (InvestDetailStatus state : InvestDetailStatus.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
