/*
 * Defines loan categories, each with a numeric code and display text; getType resolves a code and
 * getList builds text/value pairs.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum BorrowType {
    PERSONAL(1, "个人经营贷"),
    ENTERPRISE(2, "企业经营贷"),
    HOUSE_MORTGAGE(3, "房屋抵押贷"),
    CAR_MORTGAGE(4, "车辆抵押贷"),
    JEWELLERY(5, "玉石类"),
    IMPORT_VALUE(6, "保理产品"),
    NET_VALUE(7, "净值标"),
    SELL_HOUSE(8, "房屋周转贷");

    private int value;
    private String text;

    BorrowType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static BorrowType getType(int value) {
        for (BorrowType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Unknown codes such as 0 or 9 fall back to PERSONAL, so a bad code cannot be told apart
        // from code 1.
        return PERSONAL;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Builds a fresh list on each call, one pair per constant in declaration order, giving codes 1
     * through 8 ascending.
     */
    public static List<TextValueObj> getList() {
        List<TextValueObj> list = new ArrayList<>();
        for (BorrowType state : BorrowType.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }
}
