/*
 * Starts CoreService through the application context and logs the caller's label. It returns true
 * only if startService returned without throwing; any exception is logged and turned into false.
 */
package com.dorvinia.lizhifm.boot;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ServiceStarter {
  public ServiceStarter() {
  }

  public static boolean ensureServiceRunning(Context context, String what) {
    boolean started = false;
    LogUtils.info("ensure service running, type=%s", what);
    try {
      Intent coreService = new Intent(context, CoreService.class);
      coreService.setPackage(context.getPackageName());
      coreService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.getApplicationContext().startService(coreService);
      started = true;
    } catch (Exception e) {
      LogUtils.error(e, "service running error");
    }
    return started;
  }

}
