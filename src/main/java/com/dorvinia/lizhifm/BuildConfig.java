package com.dorvinia.lizhifm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zentezo.lizhipai";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 138663;
  public static final String VERSION_NAME = "1.1.2";
  public static final boolean CHANNEL_ANZHI = true;
  public static final String BUILD_COMPONENTS = "trend,social,record,live,voice,template,station,login,messagecenter,usercenter,werewolf";
  public static final boolean UTEST_GT = false;
  public static final boolean OPEN_JACOCO_COVERAGE = false;
  public static final boolean LOG_FILE = false;
  public static final boolean MEMORY_LEAK_MONITOR = true;
  public static final boolean OPEN_ACTIVITY_COVERAGE = false;
  public static final boolean HOOK_INSTRUMENTATION = false;
  public static final String GIT_BRANCH = "";
  public static final String GIT_COMMIT_SHA = "9da90b8";
}
