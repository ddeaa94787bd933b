/*
 * Builds the background project for one job run, naming it with the job index and giving both
 * tasks that index. No after call is made, so this code sets no order between the two tasks.
 */
package com.dorvinia.lizhifm.app.jobscheduler;

import com.dorvinia.lizhifm.app.jobscheduler.jobs.ApkDownloadTask;
import com.dorvinia.lizhifm.app.jobscheduler.jobs.SplashAdListTask;

import taskmanger.lizhifm.yibasan.com.alpha.Project;

public class JobProjectFactory {
    Project createProject(int jobIndex) {
        Project.Builder builder = new Project.Builder();
        builder.setProjectName("JobSchedulerTaskManger_project_" + jobIndex);
        builder.addTask(new ApkDownloadTask(jobIndex));
        builder.addTask(new SplashAdListTask(jobIndex));
        return builder.create();
    }
}
