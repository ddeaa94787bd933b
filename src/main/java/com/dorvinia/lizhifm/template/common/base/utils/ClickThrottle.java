/*
 * Debounces clicks through one shared last-click time and reads the login state and ids from the
 * session database.
 */
package com.dorvinia.lizhifm.template.common.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * @Description 快速点击处理器
 */
public class ClickThrottle {

  /**
   * Shared by isRapidClick and isWithinInterval, so a call to either one moves the window for
   * both.
   */
  private static long lastClickTime = 0L;

  public static boolean isRapidClick() {

    long currentClickTime = System.currentTimeMillis();

    long clickInterval = currentClickTime - lastClickTime;

    boolean isRapidClick = false;

    // A negative gap means the clock went back; the time is reset and the click counts as normal.
    if (clickInterval < 0L) {
      lastClickTime = currentClickTime;
    } else if (clickInterval < 1000L) {
      isRapidClick = true;
    } else {
      lastClickTime = currentClickTime;
    }

    return isRapidClick;
  }

  public static boolean isWithinInterval(int interval) {
    long currentClickTime = System.currentTimeMillis();

    long clickInterval = currentClickTime - lastClickTime;

    boolean isWithinInterval = false;

    if (clickInterval < interval) {
      isWithinInterval = true;

    } else {
      lastClickTime = currentClickTime;
    }

    return isWithinInterval;
  }

  public static boolean isSessionActive() {
    return SessionDbHolder.getSessionDb().isLoggedIn();
  }

  public static long getSessionTimestamp() {

    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();

    long sessionTimestamp = 0L;

    // Returns 0 when logged out, otherwise the session's getUid value.
    if (sessionDBHelper.isLoggedIn()) {
      sessionTimestamp = sessionDBHelper.getUid();
    }

    return sessionTimestamp;
  }

  public static String getSessionUserId() {
    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();

    // Stays null when nobody is logged in.
    String uid = null;

    if (sessionDBHelper.isLoggedIn()) {
      uid = (String) sessionDBHelper.getValue2(2);
    }

    return uid;
  }
}
