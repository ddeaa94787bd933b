/*
 * Runs process-wide setup at startup. It records the current thread id as the init thread,
 * installs the global crash handler and an RxJava error handler, prepares storage paths, and
 * initialises the base network module with the application context. The task is skipped in the
 * GuardService process.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.ITNetConfig;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class BaseInitTask extends Task {

    public BaseInitTask() {
        super("BaseInitTask");
    }

    @Override
    public void run() {
        //设置init 线程id
        com.dorvinia.lizhifm.sdk.platformtools.HandlerThreadHelper.setInitTime(Thread.currentThread().getId());
        //设置全局未捕获异常处理
        Thread.setDefaultUncaughtExceptionHandler(com.dorvinia.lizhifm.sdk.platformtools.CrashHandler.getInstance());
        //初始化 RxJava的处理异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                logRxError(throwable);
            }

            public void logRxError(Throwable throwable) throws Exception {
                com.dorvinia.lizhifm.sdk.platformtools.LogUtils.error("RxJava OnErrorNotImplementedException and Catch Exception: " + throwable.getMessage());
            }

        });
        //路径初始化
        try {
            // A failure here is logged and swallowed so the network init below still runs;
            // ITNetConfig.init itself has no guard, so its exceptions leave run.
            PathManager.getInstance().initPaths();
        } catch (Exception e) {
            LzLogger.error(e);
        }

        //基础网络模块
        ITNetConfig.init(com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext());
    }

    /**
     * Returns false only in the process named "com.zentezo.lizhipai:GuardService", so that process
     * gets none of this setup.
     */
    @Override
    public boolean isEnabled() {
        //守护进程上不需要初始化
        return !com.dorvinia.lizhifm.sdk.platformtools.AppContext.isCurrentProcess("com.zentezo.lizhipai:GuardService");
    }


}
