package com.dorvinia.lizhifm.template.common.base.utils;

public class StatusChecker {
  // True for status 0 or 4 when the code is below 246
  public static boolean isAcceptable(int status, int responseCode) {
    // Both conditions must hold, and any negative response code passes.
    return (status == 0 || status == 4) && responseCode < 246;
  }
}
