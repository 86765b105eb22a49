/*
 * Product kinds with a code, display text and a separate index; getType resolves a code and
 * getList pairs text with code.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum ProductType {
    /**
     * Codes and indexes differ, CURRENT_TIME has code 4 but index 0, so getValue and getIndex are
     * not interchangeable; the index follows declaration order 0 to 3.
     */
    CURRENT_TIME(4, "活期宝盒",0),
    REGULAR_PLAN(1, "定期宝盒",1),
    DIRECT_INVEST(2, "项目直投",2),
    EXPERIENCE_INVEST(3, "新人体验投标",3);

    private int value;
    private String text;
    private int index;

    ProductType(int value, String text,int index) {
        this.value = value;
        this.text = text;
        this.index = index;
    }

    public static ProductType getType(int value) {
        for (ProductType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        // Unknown codes resolve to REGULAR_PLAN, code 1, not to the first-declared CURRENT_TIME.
        return REGULAR_PLAN;
    }

    public static List<TextValueObj> getList(){
        List<TextValueObj> list = new ArrayList<>();
        // List order follows declaration, so codes appear as 4, 1, 2, 3.
        for (ProductType state : ProductType.values()) {
            list.add(new TextValueObj(state.getText(), state.getValue()));
        }
        return list;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
