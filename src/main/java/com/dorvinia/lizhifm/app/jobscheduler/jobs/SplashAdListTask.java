/*
 * Asks SplashAdManager for splash ads sized to the screen and keeps this task open until loading
 * ends. If the request call returns false, the task completes at once. Otherwise it becomes the
 * load listener, and onLoadEnd completes the task and detaches.
 */
package com.dorvinia.lizhifm.app.jobscheduler.jobs;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdLoadListener;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import taskmanger.lizhifm.yibasan.com.alpha.CompleteHandler;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class SplashAdListTask extends Task implements SplashAdLoadListener {
    private CompleteHandler completeHandler = new CompleteHandler();

    public SplashAdListTask(int number) {
        super("DownLoadSplashAdListTask" + number);
        this.setCompleteHandler(completeHandler);
    }

    @Override
    public void run() {
        if (SplashAdManager.getInstance().requestSplashAd(ScreenUtils.getScreenWidth(AppContext.getContext()
        ), ScreenUtils.getScreenHeight(AppContext.getContext()))) {
            SplashAdManager.getInstance().setLoadListener(this);
        } else {
            completeHandler.complete();
        }
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
        completeHandler.complete();
        // Clearing the listener stops the manager calling back into this finished task.
        SplashAdManager.getInstance().setLoadListener(null);
    }
}
