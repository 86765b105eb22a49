/*
 * Holds app-wide settings: the database name, version and folder, cache folder names, and a
 * mutable static user token shared across the process.
 */
package com.cyranix.norvenor.config;

public class AppConfig {

    //USer Token
    public static String user_token = "";
    public static final int VERSION = 1;
    public static final String DB_NAME = "xyhz.db";
    public static final String DB_PATH = "db";
    public final static String ROOT_CACHE = "com.cyranix.norvenor";
    public final static String APP_CACHE = "NorveNor";
    public final static String IMAGE_CACHE = "iamgeCache";

}
