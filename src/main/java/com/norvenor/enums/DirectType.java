/*
 * Three direction constants, each holding display text with no getter to read it.
 */
package com.norvenor.enums;

public enum DirectType {
    LEFT("左斜"),
    RIGHT("右斜"),
    NONE("无");

    private String text;

    DirectType(String name) {
        this.text = name;
    }



}
