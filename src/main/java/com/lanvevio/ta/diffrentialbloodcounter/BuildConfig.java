package com.lanvevio.ta.diffrentialbloodcounter;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.lanvevio.ta.diffrentialbloodcounter";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 17;

  public static final String VERSION_NAME = "17.0";
}
