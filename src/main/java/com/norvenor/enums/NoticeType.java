/*
 * Notice kinds keyed by three-digit string codes with display text; getType matches a code
 * exactly.
 */
package com.norvenor.enums;

public enum NoticeType {

    ACTION_URL("001", "活动链接"),
    INVEST_PROJECT("002","投资");

    private String type;
    private String text;

    NoticeType(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public static NoticeType getType(String type) {
        for (NoticeType t : values()) {
            // Comparison is case-sensitive and a null argument matches nothing, so null or unknown
            // codes return ACTION_URL.
            if (t.type.equals(type)) {
                return t;
            }
        }
        return ACTION_URL;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
