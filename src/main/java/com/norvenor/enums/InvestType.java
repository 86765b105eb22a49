/*
 * Investment record filters with codes 0, 1, 2 and -1; getType falls back to OTHERS and getList
 * returns only the first three.
 */
package com.norvenor.enums;

import com.norvenor.mode.TextValueObj;

import java.util.ArrayList;
import java.util.List;

public enum InvestType {
    INVEST(0, "全部投资记录"),
    INTEREST_PAYMENTS(1, "付息中"),
    INVEST_COMPLETED(2, "已完成"),
    /**
     * OTHERS, code -1, is what getType returns for any unmatched code.
     */
    OTHERS(-1, "其它");

    private int value;
    private String text;
    InvestType(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public static InvestType getType(int value) {
        for (InvestType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return OTHERS;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Lists constants by hand rather than through values(), so OTHERS is left out and any new
     * constant must be added here to appear.
     */
    public  static List<TextValueObj> getList(){
        List<TextValueObj> list = new ArrayList<>();
        list.add(new TextValueObj(INVEST.getText(),INVEST.getValue()));
        list.add(new TextValueObj(INTEREST_PAYMENTS.getText(),INTEREST_PAYMENTS.getValue()));
        list.add(new TextValueObj(INVEST_COMPLETED.getText(),INVEST_COMPLETED.getValue()));
        return list;
    }
}
