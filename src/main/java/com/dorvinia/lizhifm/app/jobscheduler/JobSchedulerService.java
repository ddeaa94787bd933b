/*
 * JobService that runs the background project. onStartJob registers this service with the manager
 * and starts a project. The manager's onProjectFinish then leads back here to clear the listener
 * and call jobFinished.
 */
package com.dorvinia.lizhifm.app.jobscheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * 在后台执行JobSchedulerTaskManger项目的JobService
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService implements JobSchedulerTaskManger.OnExecuteListener {

    private JobParameters jobParameters;

    @Override
    public boolean onStartJob(JobParameters params) {
        this.jobParameters = params;
        JobSchedulerTaskManger.getInstance().setListener(this);
        JobSchedulerTaskManger.getInstance().startProject();
        LzLogger.tag(JobSchedulerTaskManger.TAG).d("onStartJob");
        // Returning true tells the system the work goes on after this method returns, so the job
        // stays active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LzLogger.tag(JobSchedulerTaskManger.TAG).d("onStopJob");
        // Returning true asks the system to reschedule the job when it is stopped early.
        return true;
    }

    @Override
    public void onProjectStart() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LzLogger.tag(JobSchedulerTaskManger.TAG).d("onDestroy");
    }

    @Override
    public void onProjectFinish() {
        JobSchedulerTaskManger.getInstance().setListener(null);
        // Passing false means the job is not rescheduled after a normal finish.
        jobFinished(jobParameters, false);
        LzLogger.tag(JobSchedulerTaskManger.TAG).d("jobFinished");
    }
}
