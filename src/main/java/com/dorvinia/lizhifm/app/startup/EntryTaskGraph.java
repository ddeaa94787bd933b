/*
 * Declares the dependency graph of the entry-page startup project and builds it into a Project.
 * configureTasks must run before getProject, because it installs the creator that holds the
 * activity. In the chain, PushSdkTask follows InitAppConfigTask and EntryDispatchTask waits for
 * the five priority tasks. QaHighPriorityTask follows EntryDispatchTask, LauncherZombieTask
 * follows that, and nine later tasks all follow LauncherZombieTask.
 */
package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.activities.EntryPointActivity;

import taskmanger.lizhifm.yibasan.com.alpha.Project;

class EntryTaskGraph {

    private Project.Builder projectBuilder;

    EntryTaskGraph() {
        projectBuilder = new Project.Builder();
        projectBuilder.setProjectName("AppStartup_Project");
    }

    void configureTasks(EntryPointActivity activity) {
        // A new creator is installed on each call, bound to the activity given.
        projectBuilder.setTaskCreator(new EntryTaskCreator(activity));
        projectBuilder.add("PermissionReqTask")
                .add("ComponentAdmaster")
                .add("AppEntryTask")
                .add("AppEntryTask2")
                .add("PictureCdnCheckTask")
                .add("InitAppConfigTask")
                .add("PushSdkTask")
                .after("InitAppConfigTask")
                .add("EntryDispatchTask")
                .afterAll(getPriorityTaskNames())
                .add("QaHighPriorityTask")
                .after("EntryDispatchTask")
                .add("LauncherZombieTask")
                .after("QaHighPriorityTask")
                .add("InitX5Task")
                .after("LauncherZombieTask")
                .add("QaTask")
                .after("LauncherZombieTask")
                .add("EmojiTask")
                .after("LauncherZombieTask")
                .add("BuglyTask")
                .after("LauncherZombieTask")
                .add("NetCheckerTask")
                .after("LauncherZombieTask")
                .add("DaemonTask")
                .after("LauncherZombieTask")
                .add("PwdFreeLoginTask")
                .after("LauncherZombieTask")
                .add("AdhocABTestTask")
                .after("LauncherZombieTask")
                .add("InitShadowlessKickConfigTask")
                .after("LauncherZombieTask");
    }

    Project getProject() {
        return projectBuilder.create();
    }

    /**
     * These are the five tasks EntryDispatchTask waits on; PermissionReqTask and PushSdkTask are
     * not among them.
     */
    private String[] getPriorityTaskNames() {
        return new String[]{"ComponentAdmaster",
                "PictureCdnCheckTask",
                "AppEntryTask",
                "AppEntryTask2",
                "InitAppConfigTask"};
    }
}
