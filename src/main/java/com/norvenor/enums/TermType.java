/*
 * Term units coded 1 to 3, each with unit text; getType resolves a code.
 */
package com.norvenor.enums;

/**
 * 期限类型
 */

public enum TermType {

    DAY(1, "天"),
    MONTH(2, "个月"),
    YEAR(3, "年");

    private int value;
    private String text;

    TermType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static TermType getType(int value) {
        for (TermType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Unknown codes resolve to DAY, code 1.
        return DAY;
    }

    public String getText() {
        return text;
    }


    public int getValue() {
        return value;
    }
}
