/*
 * Product lifecycle states coded 0 to 5 in declaration order, each with display text; getType
 * resolves a code.
 */
package com.norvenor.enums;

public enum ProductStatus {
    WILL_ONLINE(0, "未开标"),
    COLLECT_ING(1, "投标中"),
    COLLECT_COMPLETE(2, "募集结束"),
    COLLECT_FULL(3, "满标"),
    REPAYMENT_ING(4, "还款中"),
    REPAYMENT_COMPLETE(5, "还款结束");

    private int value;
    private String text;

    ProductStatus(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static ProductStatus getType(int value) {
        for (ProductStatus t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Unknown codes fall back to WILL_ONLINE, code 0, the first state.
        return WILL_ONLINE;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
