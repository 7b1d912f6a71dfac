package com.fenletix.dkwxzs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenletix.dkwxzs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "4.4.2";
  public static final String APP_BASE_URL = "https://api.vendor.example";
}
