/*
 * Deposit term options with codes 1 to 4 and display text; getType resolves a code and getList
 * gives text/value pairs.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum DepositType {
    /**
     * The code is a position, not a month count: THREE_MONTH has code 2 while its text names 3
     * months.
     */
    ONE_MONTH(1, "1个月"),
    THREE_MONTH(2, "3个月"),
    HALF_YEAR(3, "6个月"),
    ONE_YEAR(4, "12个月");

    private int value;
    private String text;

    DepositType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static DepositType getType(int value) {
        for (DepositType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Unknown codes resolve to ONE_MONTH, code 1.
        return ONE_MONTH;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public static List<TextValueObj> getList() {
        List<TextValueObj> list = new ArrayList<>();
        for (DepositType state : DepositType.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
