package com.weltabex.casascopsiquiatria.vademecum_ar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.weltabex.casascopsiquiatria.vademecum_ar";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "25.1.1";
  public static final int VERSION_CODE = 25;
}
