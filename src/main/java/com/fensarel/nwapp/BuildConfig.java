package com.fensarel.nwapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fensarel.nwapp";
  public static final String BUILD_TYPE = "release";
  public static final String PLAYER_KEY = "EasyPlayer is free!";
  public static final int VERSION_CODE = 2349;
  public static final String VERSION_NAME = "2.4.6";
}
