/*
 * Maps the task names used in EntryTaskGraph to new task instances for the entry project. Every
 * name that EntryTaskGraph adds has a branch here. Several names differ from their classes:
 * "ComponentAdmaster" builds ComponentAdmasterTask, "InitShadowlessKickConfigTask" builds
 * InitShadowlessKickTask, "InitAppConfigTask" builds AlwaysRunTask, and "GetPlayList" builds
 * GetPlayListTask. An unknown name yields null.
 */
package com.dorvinia.lizhifm.app.startup;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.app.startup.tasks.AdhocABTestTask;
import com.dorvinia.lizhifm.app.startup.tasks.AlwaysRunTask;
import com.dorvinia.lizhifm.app.startup.tasks.AppEntryTask;
import com.dorvinia.lizhifm.app.startup.tasks.AppEntryTask2;
import com.dorvinia.lizhifm.app.startup.tasks.BuglyTask;
import com.dorvinia.lizhifm.app.startup.tasks.ComponentAdmasterTask;
import com.dorvinia.lizhifm.app.startup.tasks.DaemonTask;
import com.dorvinia.lizhifm.app.startup.tasks.EmojiTask;
import com.dorvinia.lizhifm.app.startup.tasks.EntryDispatchTask;
import com.dorvinia.lizhifm.app.startup.tasks.GetPlayListTask;
import com.dorvinia.lizhifm.app.startup.tasks.InitShadowlessKickTask;
import com.dorvinia.lizhifm.app.startup.tasks.InitX5Task;
import com.dorvinia.lizhifm.app.startup.tasks.LauncherZombieTask;
import com.dorvinia.lizhifm.app.startup.tasks.NetCheckerTask;
import com.dorvinia.lizhifm.app.startup.tasks.PermissionReqTask;
import com.dorvinia.lizhifm.app.startup.tasks.PictureCdnCheckTask;
import com.dorvinia.lizhifm.app.startup.tasks.PushSdkTask;
import com.dorvinia.lizhifm.app.startup.tasks.PwdFreeLoginTask;
import com.dorvinia.lizhifm.app.startup.tasks.QaHighPriorityTask;
import com.dorvinia.lizhifm.app.startup.tasks.QaTask;

import taskmanger.lizhifm.yibasan.com.alpha.ITaskCreator;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

class EntryTaskCreator implements ITaskCreator {

    /**
     * Passed on only to AppEntryTask2, EntryDispatchTask and PermissionReqTask.
     */
    private EntryPointActivity activity;

    EntryTaskCreator(EntryPointActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a fresh instance. Matching is exact and case-sensitive, and the literal is
     * on the left of equals, so a null taskName returns null instead of throwing.
     */
    @Override
    public Task createTask(String taskName) {
        if ("AppEntryTask2".equals(taskName)) {
            return new AppEntryTask2(activity);
        } else if ("AppEntryTask".equals(taskName)) {
            return new AppEntryTask();
        } else if ("EntryDispatchTask".equals(taskName)) {
            // EntryStartupManager watches for this exact name to set hasEntry, so renaming it here
            // and in the graph also needs a change there.
            return new EntryDispatchTask(activity);
        } else if ("GetPlayList".equals(taskName)) {
            return new GetPlayListTask();
        } else if ("InitX5Task".equals(taskName)) {
            return new InitX5Task();
        } else if ("ComponentAdmaster".equals(taskName)) {
            return new ComponentAdmasterTask();
        } else if ("EmojiTask".equals(taskName)) {
            return new EmojiTask();
        } else if ("PushSdkTask".equals(taskName)) {
            return new PushSdkTask();
        } else if ("NetCheckerTask".equals(taskName)) {
            return new NetCheckerTask();
        } else if ("DaemonTask".equals(taskName)) {
            return new DaemonTask();
        } else if ("PwdFreeLoginTask".equals(taskName)) {
            return new PwdFreeLoginTask();
        } else if ("AdhocABTestTask".equals(taskName)) {
            return new AdhocABTestTask();
        } else if ("PictureCdnCheckTask".equals(taskName)) {
            return new PictureCdnCheckTask();
        } else if ("BuglyTask".equals(taskName)) {
            return new BuglyTask();
        } else if ("QaHighPriorityTask".equals(taskName)) {
            return new QaHighPriorityTask();
        } else if ("QaTask".equals(taskName)) {
            return new QaTask();
        } else if ("InitShadowlessKickConfigTask".equals(taskName)) {
            return new InitShadowlessKickTask();
        } else if ("LauncherZombieTask".equals(taskName)) {
            // EntryStartupManager leaves this name out of timeout reporting, so it must stay
            // spelled exactly the same.
            return new LauncherZombieTask();
        } else if ("InitAppConfigTask".equals(taskName)) {
            // This creator maps "InitAppConfigTask" to AlwaysRunTask, while StartupTaskCreator
            // maps the same name to AppConfigTask; each project uses its own creator.
            return new AlwaysRunTask();
        } else if ("PermissionReqTask".equals(taskName)) {
            return new PermissionReqTask(activity);
        }
        // Reached for any name without a branch, so a task added to the graph needs a matching
        // branch here.
        return null;
    }
}
