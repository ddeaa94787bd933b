/*
 * Declares the dependency graph of the application startup project and builds it into a Project.
 * BaseInitTask, RouterTask, LoganTask and LoaderLibraryTask are added with no prerequisites.
 * InitRongPushTask and InitBQMMTask wait for the first three, AccountStorageInitTask waits for
 * both of those, and NetCoreTask, the Cobub task and RdsInitTask follow AccountStorageInitTask.
 * The remaining tasks follow BaseInitTask, alone or with LoganTask or RouterTask. getBaseTaskNames
 * lists what StartupManager blocks on. That set ends at NetCoreTask, so the wait covers the whole
 * path from the first three tasks through AccountStorageInitTask.
 */
package com.dorvinia.lizhifm.app.startup;

import taskmanger.lizhifm.yibasan.com.alpha.Project;

class StartupTaskGraph {
    private Project.Builder projectBuilder;

    StartupTaskGraph() {
        projectBuilder = new Project.Builder();
        projectBuilder.setProjectName("AppShellStartup_Project");
        // Set in the constructor because this creator needs no activity, unlike the entry
        // project's.
        projectBuilder.setTaskCreator(new StartupTaskCreator());
    }

    void configureTasks() {
        projectBuilder.add("BaseInitTask")
                .add("RouterTask")
                .add("LoganTask")
                .add("LoaderLibraryTask")
                .add("InitRongPushTask")
                .afterAll("BaseInitTask", "RouterTask", "LoganTask")
                .add("InitBQMMTask")
                .afterAll("BaseInitTask", "RouterTask", "LoganTask")
                .add("AccountStorageInitTask")
                .afterAll("InitRongPushTask", "InitBQMMTask")
                .add("NetCoreTask")
                .after("AccountStorageInitTask")
                .add("InitCobubAndEventCompetitorTask")
                .after("AccountStorageInitTask")
                .add("RdsInitTask")
                .after("AccountStorageInitTask")
                .add("ApplicationEntryTask")
                .after("BaseInitTask")
                .add("TingyunInitTask")
                .after("BaseInitTask")
                .add("GInsightInitTask")
                .after("BaseInitTask")
                .add("TalkingDataInitTask")
                .after("BaseInitTask")
                .add("UmengInitTask")
                .after("BaseInitTask")
                .add("IrmonitorInitTask")
                .after("BaseInitTask")
                .add("EguanInitTask")
                .after("BaseInitTask")
                .add("InitAppConfigTask")
                .afterAll("BaseInitTask", "LoganTask")
                .add("EventBusRegisterTask")
                .afterAll("BaseInitTask", "LoganTask")
                .add("PlayerProgressConfigTask")
                .afterAll("BaseInitTask", "LoganTask")
                .add("PushProcessConfigTask")
                .afterAll("BaseInitTask", "RouterTask")
                .add("ImagePickerInitTask")
                .afterAll("BaseInitTask", "LoganTask");
    }

    Project getProject() {
        return projectBuilder.create();
    }

    /**
     * These names set the latch count in StartupManager. Each one must be a task in this graph, or
     * the wait never ends.
     */
    String[] getBaseTaskNames() {
        return new String[]{"BaseInitTask", "RouterTask", "AccountStorageInitTask", "NetCoreTask"};
    }
}
