/*
 * Holds one process-wide object for the live module that creates a PK config holder on first
 * request and tears down live state. releaseAsync hands the teardown to the IO executor. On that
 * thread, release first installs an RxJava error handler that only logs. It then resets the push
 * mix flag, the live player helper and the fun mode state, in that order.
 */
package com.dorvinia.lizhifm.livebusiness;

import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkConfigHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 存放live module中需要的常量，变量等
 */
public class LiveBusinessManager {

  private PkConfigHolder pkManager;

  private LiveBusinessManager() {
  }

  /**
   * The JVM builds the instance the first time getInstance touches this holder class, and class
   * loading makes that creation thread-safe without locks.
   */
  private static class InstanceHolder {
    private static final LiveBusinessManager instance = new LiveBusinessManager();
  }

  public static LiveBusinessManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * 释放数据
   */
  public void releaseAsync() {
    // Returns at once; the resets run later on the IO executor, so callers must not expect live
    // state to be cleared when this call returns.
    ThreadExecutor.IO.execute(new Runnable() {
      @Override
      public void run() {
        LiveBusinessManager.this.release();
      }
    });
  }

  /**
   * The handler goes in before the resets, so any RxJava error that reaches the global handler
   * from then on is logged. Without it, RxJava's default handling would pass the error to the
   * thread's uncaught exception handler.
   */
  private void release() {
    Consumer consumer = RxJavaPlugins.getErrorHandler();
    RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        LogUtils.error(throwable);
      }
    }); //未被处理的RxJava异常只记录日志
    LivePushController.getInstance().setMixFlag(false); //释放PK的Flag状态
    LivePlayerHelper.getInstance().reset(); //释放live player相关数据
    FunModeManager.getInstance().resetState(); //释放在func mode界面中用到的数据
  }

  /**
   * Built on the first call; every later call returns that same holder.
   */
  public PkConfigHolder getPkManager() {
    if (pkManager == null) {
      pkManager = new PkConfigHolder();
    }
    return pkManager;
  }
}
