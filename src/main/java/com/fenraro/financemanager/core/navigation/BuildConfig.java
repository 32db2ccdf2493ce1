package com.fenraro.financemanager.core.navigation;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.fenraro.financemanager.core.navigation";
  public static final String BUILD_TYPE = "debug";
}
