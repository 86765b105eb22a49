package com.cyranix.norvenor.activity;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyranix.norvenor.activity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "百度";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "";
}
