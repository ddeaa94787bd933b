/*
 * Runs in every process except GuardService: it first suppresses the framework's hidden-API
 * warning by reflection, then, in the main process only, initializes LZImageLoader with
 * PathManager's image path. The two reflective steps have separate tries, so when one fails its
 * stack trace is printed and the other still runs.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class ApplicationEntryTask extends Task {
    public ApplicationEntryTask() {
        super("ApplicationEntryTask");
    }

    @Override
    public void run() {
        hideHiddenApiWarning();
        // guardservice和主进程都会运行，只对主进程做初始化
        if (AppContext.isMainProcess()) {
            LZImageLoader.getInstance().init(AppContext.getContext(), PathManager.getInstance().getImagePath());
        }
    }

    /**
     * 隐藏隐藏API警告
     */
    private void hideHiddenApiWarning() {
        try {
            // Marks the String constructor of the hidden PackageParser$Package class accessible; a
            // missing class or constructor is printed, not rethrown.
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(new Class[] {
                    String.class
            }).setAccessible(true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            Class<?> classtemp = Class.forName("android.app.ActivityThread");
            Method shighenApicall = classtemp.getDeclaredMethod("currentActivityThread", new Class[] {});
            shighenApicall.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; setting
            // mHiddenApiWarningShown to true on the returned instance makes the framework treat
            // the warning as already shown.
            Object atinstance = shighenApicall.invoke(null, new Object[] {});
            Field fb = classtemp.getDeclaredField("mHiddenApiWarningShown");
            fb.setAccessible(true);
            fb.setBoolean(atinstance, true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 除守护进程，都加此任务
     */
    @Override
    public boolean shouldRun() {
        return !AppContext.isCurrentProcess("com.zentezo.lizhipai:GuardService");
    }

}
