package com.cmcc.inspace;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cmcc.inspace";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 235;
  public static final String VERSION_NAME = "2.3.5";
  public static final String SERVER_BASE = "https://www.app-server.example/api/rest";
  public static final String SERVER_BASE_V6 = "https://www.app-server.example/api/rest";
  public static final String SERVER_BASE_HTML = "https://www.app-server.example";
  public static final String SERVER_BASE_HTML_V6 = "https://www.app-server.example";
}
