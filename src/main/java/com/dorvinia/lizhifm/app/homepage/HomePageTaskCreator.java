/*
 * Turns the task names used in HomePageProjectBuilder into task objects, and passes the stored
 * activity only to SplashAdPreloadTask.
 */
package com.dorvinia.lizhifm.app.homepage;

import android.app.Activity;

import com.dorvinia.lizhifm.app.homepage.tasks.CdnCheckTask;
import com.dorvinia.lizhifm.app.homepage.tasks.CobubEncryptTask;
import com.dorvinia.lizhifm.app.homepage.tasks.SplashAdPreloadTask;
import com.dorvinia.lizhifm.app.homepage.tasks.ZombieTask;

import taskmanger.lizhifm.yibasan.com.alpha.ITaskCreator;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class HomePageTaskCreator implements ITaskCreator {
    private Activity activity;

    public HomePageTaskCreator(Activity activity){
        this.activity = activity;
    }
    /**
     * The strings must equal the names given to add in the builder, case included; any other name
     * yields null.
     */
    @Override
    public Task createTask(String taskName) {
        if ("AudioCdnCheckTask".equals(taskName)) {
            return new CdnCheckTask();
        } else if ("CobubEncryptTask".equals(taskName)) {
            return new CobubEncryptTask();

        } else if ("PreLoadSplashAdListTask".equals(taskName)) {
            return new SplashAdPreloadTask(activity);
        } else if ("ZombieTask".equals(taskName)) {
            return new ZombieTask();
        }
        return null;
    }
}
