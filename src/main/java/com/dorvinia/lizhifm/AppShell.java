/*
 * Application entry point that prepares the process in attachBaseContext and hands the rest of
 * startup to StartupManager in onCreate. attachBaseContext installs MultiDex, records startup
 * timing, derives the debug flag and publishes the context through AppContext. It then installs
 * Tinker hot-patching only if a stored preference enables it. The memory callbacks clear Glide's
 * in-memory cache only when AppContext allows it.
 */
package com.dorvinia.lizhifm;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.bugly.beta.Beta;
import com.dorvinia.lizhifm.app.startup.StartupManager;
import com.dorvinia.lizhifm.app.startup.log.StartupCounter;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.core.component.getui.GetuiReporter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.util.DiskCacheUtil;

@NBSInstrumented
public class AppShell extends Application {

  private static final String certSignature = "F9D699E51078AB8F115F039264BEC5D0";

  @Override protected void attachBaseContext(Context base) {
    NBSAppInstrumentation.attachBaseContextBeginIns(base);
    super.attachBaseContext(base);
    // MultiDex is installed before the startup classes below are used, so classes placed in
    // secondary dex files can load.
    MultiDex.install(this);

    StartupCounter.getInstance().applicationCreate();

    GetuiReporter.recordStartTime();

    // Debug is true only when the FLAG_DEBUGGABLE bit is set in the application flags. For
    // example, flags containing 0x2 give a non-zero AND and set isDebug.
    ThreadUtils.isDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

    AppContext.setContext(base);
    AppContext.setApplication(this);

    try {
      // Tinker is installed only when the stored value is exactly 1; a missing key reads as 0 and
      // leaves it off. Any failure here is logged and startup continues.
      if (AppPrefs.defaultPrefs().getInt("BUGLY_ENABLE_SP_KEY", 0) == 1) {
        Beta.installTinker();
      }
    } catch (Exception e) {
      Log.e("==ALPHA==_STARTUP", e.toString());
    }
    NBSAppInstrumentation.attachBaseContextEndIns();
  }

  @Override public void onCreate() {
    NBSAppInstrumentation.applicationCreateBeginIns();
    super.onCreate();
    // All further initialization is delegated here, after super.onCreate() has run.
    StartupManager.getInstance().start();
    NBSAppInstrumentation.applicationCreateEndIns();
  }



  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    LogUtils.error("AppShell onLowMemory.....................");
    try {
      if (AppContext.isMemoryClearEnabled()) {
        Glide.get(this).clearMemory();
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtils.error("AppShell onLowMemory.....................Exception");
    }
  }

  @Override public void onTerminate() {
    super.onTerminate();
    LogUtils.error("AppShell onTerminate()................");
  }

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    LogUtils.error("AppShell onTrimMemory................" + level);
    try {
      if (AppContext.isMemoryClearEnabled()) {
        // Only TRIM_MEMORY_UI_HIDDEN triggers cleanup; every other level is just logged. For that
        // level, the memory cache is cleared, the disk cache is trimmed if it is over its limit,
        // and Glide's trimMemory receives the level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
          Glide.get(this).clearMemory();
          LogUtils.error("AppShell onTrimMemory................clearMemory()" + level);
          DiskCacheUtil.getInstance().trimCacheIfOverLimit(this);
          Glide.get(this).trimMemory(level);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      LogUtils.error("AppShell onTrimMemory.....................Exception");
    }
  }
}
