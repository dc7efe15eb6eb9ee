package com.fennovel.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fennovel.android.thedodo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "thedodo";
  public static final int VERSION_CODE = 1482346701;
  public static final String VERSION_NAME = "1.0.7";
  public static final boolean login_required = false;
  public static final boolean stetho_enabled = false;
  public static final boolean isPostsWithSubpageId = false;
  public static final String GIT_SHA="a508d11";
}
