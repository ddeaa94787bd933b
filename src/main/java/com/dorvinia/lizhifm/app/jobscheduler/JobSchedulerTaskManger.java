/*
 * Singleton that creates and starts a background project on each startProject call and reports
 * when it ends. Each project gets the next job index and has this manager as its execute listener.
 * When a project finishes, onProjectFinish is passed on to the single listener set through
 * setListener, which JobSchedulerService uses to end its job.
 */
package com.dorvinia.lizhifm.app.jobscheduler;

import java.util.concurrent.atomic.AtomicInteger;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

import taskmanger.lizhifm.yibasan.com.alpha.OnProjectExecuteListener;
import taskmanger.lizhifm.yibasan.com.alpha.Project;

/**
 * 在后台启动的项目的TaskManger
 */
public class JobSchedulerTaskManger implements OnProjectExecuteListener {
    static final String TAG = "JobSchedulerTaskManger";
    private static final JobSchedulerTaskManger instance = new JobSchedulerTaskManger();
    /**
     * Starts at 0 and is read, then increased, on each call, so the first project is
     * JobSchedulerTaskManger_project_0 and the next one ends in _1.
     */
    private AtomicInteger jobIndex = new AtomicInteger(0);
    private JobProjectFactory projectFactory;
    /**
     * Single slot: a later setListener replaces the earlier listener.
     */
    private OnExecuteListener listener;

    private JobSchedulerTaskManger() {
        projectFactory = new JobProjectFactory();
    }

    public static JobSchedulerTaskManger getInstance() {
        return instance;
    }

    public void startProject() {
        try {
            Project project = projectFactory.createProject(jobIndex.getAndIncrement());
            project.addOnProjectExecuteListener(this);
            taskmanger.lizhifm.yibasan.com.alpha.ProjectManager.getInstance().addProject(project);
            taskmanger.lizhifm.yibasan.com.alpha.ProjectManager.getInstance().start();
        }
        catch (Exception e){
            LzLogger.error(e);
        }
    }

    public void setListener(OnExecuteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProjectStart() {
        LzLogger.tag(TAG).d("onProjectStart");
    }

    @Override
    public void onTaskFinish(String s) {
        LzLogger.tag(TAG).d("onTaskFinish:" + s);
    }

    @Override
    public void onProjectFinish() {
        LzLogger.tag(TAG).d("onProjectFinish");
        if (listener != null) {
            listener.onProjectFinish();
        }
    }

    /**
     * This manager forwards only onProjectFinish; its own onProjectStart just logs.
     */
    interface OnExecuteListener {
        void onProjectStart();

        void onProjectFinish();
    }
}
