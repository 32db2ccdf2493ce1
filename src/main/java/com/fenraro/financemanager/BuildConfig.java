package com.fenraro.financemanager;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.fenraro.financemanager.debug";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1000002;
  public static final String VERSION_NAME = "1.0.2";
}
