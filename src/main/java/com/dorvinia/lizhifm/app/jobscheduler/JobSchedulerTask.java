/*
 * Home page task that schedules JobSchedulerService on API 21 and up; on older versions it does
 * nothing.
 */
package com.dorvinia.lizhifm.app.jobscheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class JobSchedulerTask extends Task {
    /**
     * Because the id is fixed, scheduling again replaces any pending job with id 100 rather than
     * adding another one.
     */
    private final int jobId = 100;
    private Context context;

    public JobSchedulerTask(Context context) {
        super("JobSchedulerTask");
        this.context = context;
    }

    @Override
    public void execute() {
        scheduleJob();
    }

    private void scheduleJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(jobId,
                    new ComponentName(context, JobSchedulerService.class));
            // The job waits at least 5*60*1000 = 300000 ms, and after that it also needs an
            // unmetered network and charging.
            builder.setMinimumLatency(5*60*1000);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);   //设置网络条件-Wifi
            builder.setRequiresCharging(true);//设置是否充电
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
            }
        }
    }
}
