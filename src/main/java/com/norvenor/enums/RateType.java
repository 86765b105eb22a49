/*
 * Rate sources with display text and codes 1 to 3; getType returns the constant with a matching
 * code.
 */
package com.norvenor.enums;

public enum RateType {
    MINE_RATE("信用宝",1),
    BANK_RATE("银行",2),
    FUND_RATE("某宝",3);

    private String text;
    private int value;

    RateType(String name,int value) {
        this.text= name;
        this.value = value;
    }

    public static RateType getType(int value){
        RateType[] list = RateType.values();
        if(list==null)return null;
        for(RateType rate:list){
            if(rate.getValue()==value)return rate;
        }
        // There is no default: codes outside 1 to 3 yield null.
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
