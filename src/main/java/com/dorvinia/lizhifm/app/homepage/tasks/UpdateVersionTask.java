/*
 * Checks for an app update after a delay. execute only schedules checkVersion on the ASYNC
 * executor after delayMillis, which is 2*60*1000 = 120000. The activity is held through a
 * WeakReference, so the pending check does not keep it reachable.
 */
package com.dorvinia.lizhifm.app.homepage.tasks;

import android.app.Activity;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.lang.ref.WeakReference;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class UpdateVersionTask extends Task implements UpdateVersionUtil.OnCheckVersionListener {
    private WeakReference<Activity> activityRef;
    private final int delayMillis = 2 * 60 * 1000;//2分钟

    public UpdateVersionTask(Activity activity) {
        super("UpdateVersionTask");
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void execute() {
        ThreadExecutor.ASYNC.schedule(new Runnable() {
            @Override
            public void run() {
                checkVersion();
            }
        }, delayMillis);
    }

    private void checkVersion() {
        // If the activity has been collected during the delay, no check is made.
        if (activityRef != null && activityRef.get() != null) {
            final UpdateVersionUtil util = new UpdateVersionUtil(
                    activityRef.get(),
                    SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(26, 16),
                    false,
                    this);
            util.setAutoInstall(false);
            // The util is registered as an end listener for 10 before checkVersion(1) is called,
            // so it is already listening when the check starts.
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(10, util);
            util.checkVersion(1);
        }
    }

    @Override
    public void onFinish() {

    }
}
