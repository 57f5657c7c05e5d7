package com.ixlalor.opsports;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixlalor.opsports";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.3.21";
  public static final int VERSION_CODE = 182;
}
