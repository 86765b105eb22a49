/*
 * Maps agreement codes to constants with display text; getType matches a code ignoring case and
 * falls back to MB when nothing matches.
 */
package com.norvenor.enums;

public enum AgreementType {
    MB("MB", "MB计划"),
    SB("SB", "散标"),
    HQTZ("HQTZ", "活期投资协议"),
    HQHG("HQHG", "活期回购协议"),
    TYB("TYB", "体验标"),
    IDCERT("IDCERT", "身份认证");

    private String value;
    private String text;

    AgreementType(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public static AgreementType getType(String value) {
        for (AgreementType t : values()) {
            // A null argument matches no constant, so null also yields MB.
            if (t.value.equalsIgnoreCase(value)) {
                return t;
            }
        }
        return MB;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
