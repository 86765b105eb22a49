/*
 * Two request method constants; the constructor keeps nothing from its text argument.
 */
package com.norvenor.enums;

public enum HttpMethod {
    POST("POST请求"),
    GET("GET请求");

    HttpMethod(String text) {
    }
}
