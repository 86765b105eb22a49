/*
 * Process-wide mutable fields for local and server app versions and download folder.
 */
package com.cyranix.norvenor.config;

public class Global {

    public static int localVersion = 0;   //本地版本
    public static int serverVersion=0;      //最新版本
    public static String downloadDir="app/download/"; //下载最新版本APP路径
}
