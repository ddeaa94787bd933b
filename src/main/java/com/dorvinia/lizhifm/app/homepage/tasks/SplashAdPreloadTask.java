/*
 * Preloads the splash ad list for the activity's window size. execute either completes at once or
 * registers this task as the ad manager's load listener; onLoadEnd then completes the task and
 * clears the listener.
 */
package com.dorvinia.lizhifm.app.homepage.tasks;

import android.app.Activity;
import android.view.View;

import com.dorvinia.lizhifm.common.managers.ad.SplashAdLoadListener;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdManager;

import taskmanger.lizhifm.yibasan.com.alpha.CompleteHandler;
import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class SplashAdPreloadTask extends Task implements SplashAdLoadListener {

    private Activity activity;
    private CompleteHandler completeHandler;

    public SplashAdPreloadTask(Activity activity) {
        super("PreLoadSplashAdListTask");
        completeHandler = new CompleteHandler();
        this.activity = activity;
        setCompleteHandler(completeHandler);
    }

    @Override
    public void execute() {
        View contentView = activity.getWindow().getDecorView();
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        // A decor view that has not been laid out yet reports 0 width or height. No request is
        // made then and the task completes at once, as it also does when requestSplashAd returns
        // false.
        if (width > 0 && height > 0) {
            if (SplashAdManager.getInstance().requestSplashAd(width, height)) {
                SplashAdManager.getInstance().setLoadListener(this);
                return;
            }
        }
        completeHandler.complete();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {
        completeHandler.complete();
        // Clearing the listener keeps the shared SplashAdManager from calling back into this
        // finished task.
        SplashAdManager.getInstance().setLoadListener(null);
    }
}
