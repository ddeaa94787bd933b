/*
 * Starts the home page launch work once per process: the first start call builds the task project
 * from the given activity, hands it to the shared ProjectManager with mode 1 and starts that
 * manager, and every later call returns at once.
 */
package com.dorvinia.lizhifm.app.homepage;

import android.app.Activity;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 首页启动时，异步加载启动Task管理类
 */
public class HomePageLoadManager {
    private static HomePageLoadManager instance = new HomePageLoadManager();
    private HomePageProjectBuilder projectBuilder = new HomePageProjectBuilder();

    private HomePageLoadManager() {
    }

    public static HomePageLoadManager getInstance() {
        return instance;
    }

    /**
     * Switched by getAndSet in start, so even when calls run at the same time just one caller
     * builds and starts the project.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    public void start(Activity activity) {
        // 只允许启动一次
        if (!started.getAndSet(true)) {
            //构建Project
            LzLogger.tag("HomePageLoadManger").d("start");
            projectBuilder.buildProject(activity);
            taskmanger.lizhifm.yibasan.com.alpha.ProjectManager.getInstance().addProjectWithMode(projectBuilder.getProject(),1);
            taskmanger.lizhifm.yibasan.com.alpha.ProjectManager.getInstance().start();
        }
    }
}
