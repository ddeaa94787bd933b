/*
 * Builds the home page launch project. Tasks added by name are created later by
 * HomePageTaskCreator, while UpdateVersionTask and JobSchedulerTask are passed in as ready
 * instances. Each add is followed by an after naming the task before it, giving the chain
 * ZombieTask, AudioCdnCheckTask, PreLoadSplashAdListTask, CobubEncryptTask, and then the two
 * instances, both after CobubEncryptTask.
 */
package com.dorvinia.lizhifm.app.homepage;

import android.app.Activity;

import com.dorvinia.lizhifm.app.homepage.tasks.UpdateVersionTask;
import com.dorvinia.lizhifm.app.jobscheduler.JobSchedulerTask;

import taskmanger.lizhifm.yibasan.com.alpha.Project;

class HomePageProjectBuilder {

    private Project project;

    void buildProject(Activity activity) {
        Project.Builder builder = new Project.Builder();
        builder.setProjectName("HomePageLoadManger_project")
                .setTaskCreator(new HomePageTaskCreator(activity))
                .add("ZombieTask")
                // 配置CDN节点检测任务
                .add("AudioCdnCheckTask")
                .after("ZombieTask")
                // 首页开屏广告
                .add("PreLoadSplashAdListTask")
                .after("AudioCdnCheckTask")
                .add("CobubEncryptTask")
                .after("PreLoadSplashAdListTask")
                .addTask(new UpdateVersionTask(activity))
                .after("CobubEncryptTask")
                .addTask(new JobSchedulerTask(activity))
                .after("CobubEncryptTask");
        project = builder.create();
    }

    /**
     * Returns null until buildProject has run.
     */
    public Project getProject() {
        return project;
    }
}
