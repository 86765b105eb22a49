/*
 * Record outcome states keyed by codes 0 to 2 with display text, resolved by getType.
 */
package com.norvenor.enums;

public enum CurrentRecordType {
    HANDLING(0, "受理中"),
    SUCCESS(1, "成功"),
    FAILE(2, "失败");

    private int value;
    private String text;

    CurrentRecordType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static CurrentRecordType getType(int value) {
        for (CurrentRecordType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Unknown codes fall back to HANDLING, code 0, so an invalid code and a default int of 0
        // both read as HANDLING.
        return HANDLING;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
