/*
 * Maps the task names used in StartupTaskGraph to new task instances for the application startup
 * project. The class holds no state, and each call returns a fresh task. Every name added in
 * StartupTaskGraph has a branch here. Three names differ from their classes: "InitAppConfigTask"
 * builds AppConfigTask, "InitCobubAndEventCompetitorTask" builds InitCobubTask, and "InitBQMMTask"
 * builds InitBqmmTask, which differs in case. An unknown name yields null.
 */
package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.AppConfigTask;
import com.dorvinia.lizhifm.app.startup.tasks.ApplicationEntryTask;
import com.dorvinia.lizhifm.app.startup.tasks.BaseInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.EguanInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.EventBusRegisterTask;
import com.dorvinia.lizhifm.app.startup.tasks.GInsightInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.ImagePickerInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.InitBqmmTask;
import com.dorvinia.lizhifm.app.startup.tasks.InitCobubTask;
import com.dorvinia.lizhifm.app.startup.tasks.InitRongPushTask;
import com.dorvinia.lizhifm.app.startup.tasks.IrmonitorInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.LoaderLibraryTask;
import com.dorvinia.lizhifm.app.startup.tasks.LoganTask;
import com.dorvinia.lizhifm.app.startup.tasks.NetCoreTask;
import com.dorvinia.lizhifm.app.startup.tasks.PlayerProgressConfigTask;
import com.dorvinia.lizhifm.app.startup.tasks.PushProcessConfigTask;
import com.dorvinia.lizhifm.app.startup.tasks.RdsInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.RouterTask;
import com.dorvinia.lizhifm.app.startup.tasks.TalkingDataInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.TingyunInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.UmengInitTask;

import taskmanger.lizhifm.yibasan.com.alpha.ITaskCreator;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class StartupTaskCreator implements ITaskCreator {

    @Override
    public Task createTask(String taskName) {
        // Matching is exact and case-sensitive, and the literal is on the left of equals, so a
        // null name returns null instead of throwing.
        if ("LoganTask".equals(taskName)) {
            return new LoganTask();
        } else if ("RouterTask".equals(taskName)) {
            return new RouterTask();
        } else if ("BaseInitTask".equals(taskName)) {
            return new BaseInitTask();
        } else if ("EventBusRegisterTask".equals(taskName)) {
            return new EventBusRegisterTask();
        } else if ("PlayerProgressConfigTask".equals(taskName)) {
            return new PlayerProgressConfigTask();
        } else if ("PushProcessConfigTask".equals(taskName)) {
            return new PushProcessConfigTask();
        } else if ("ApplicationEntryTask".equals(taskName)) {
            return new ApplicationEntryTask();
        } else if ("GInsightInitTask".equals(taskName)) {
            return new GInsightInitTask();
        } else if ("TingyunInitTask".equals(taskName)) {
            return new TingyunInitTask();
        } else if ("UmengInitTask".equals(taskName)) {
            return new UmengInitTask();
        } else if ("IrmonitorInitTask".equals(taskName)) {
            return new IrmonitorInitTask();
        } else if ("EguanInitTask".equals(taskName)) {
            return new EguanInitTask();
        } else if ("TalkingDataInitTask".equals(taskName)) {
            return new TalkingDataInitTask();
        } else if ("InitAppConfigTask".equals(taskName)) {
            // Same name as in EntryTaskCreator, but this project builds AppConfigTask for it.
            return new AppConfigTask();
        } else if ("LoaderLibraryTask".equals(taskName)) {
            return new LoaderLibraryTask();
        } else if ("AccountStorageInitTask".equals(taskName)) {
            return new AccountStorageInitTask();
        } else if ("NetCoreTask".equals(taskName)) {
            return new NetCoreTask();
        } else if ("RdsInitTask".equals(taskName)) {
            return new RdsInitTask();
        } else if ("InitCobubAndEventCompetitorTask".equals(taskName)) {
            return new InitCobubTask();
        } else if ("InitRongPushTask".equals(taskName)) {
            return new InitRongPushTask();
        } else if ("InitBQMMTask".equals(taskName)) {
            return new InitBqmmTask();
        } else if ("ImagePickerInitTask".equals(taskName)) {
            return new ImagePickerInitTask();
        }
        // Reached for any unlisted name, so a task added to the graph needs a branch here.
        return null;
    }
}
