package com.elvazo.calflocation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.elvazo.calflocation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "XiaoMi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final Boolean ENVIRONMENT = true;
  public static final String CHANNEL = "10008";
}
