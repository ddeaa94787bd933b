/*
 * Brings up the network layer. Then, only when the stored server type is not 2, it sends a
 * start-app request whose start type depends on the resumed activity and on the push process.
 * Resuming stored uploads and voice download setup run last, in a background block.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class NetCoreTask extends Task {

    public NetCoreTask() {
        super("NetCoreTask");
    }

    @Override
    public void runTask() {
        // The proxy is set up before init, and both happen before sendPushNetScene uses the
        // network client.
        NetworkManager.getInstance().initNetProxy(AppContext.getContext());
        NetworkManager.getInstance().init();

        sendPushNetScene();

        // Resuming the stored uploads and voice download setup run off the calling thread. Each step is
        // skipped when its object is null.
        ThreadExecutor.BACKGROUND.execute(() -> {
            if (AppDbManager.getInstance().getDatabase() != null) {
                AppDbManager.getInstance().getDatabase().resumeUploads();
            }
            if (com.dorvinia.lizhifm.common.base.router.ServiceLocator.VoiceServices.voiceDownloadHelper != null) {
                ServiceLocator.VoiceServices.voiceDownloadHelper.init(AppContext.getContext());
            }
        });
    }

    private void sendPushNetScene() {
        boolean isDefault = false;
        // Any value other than 2 counts as default and leads to the request being sent.
        int serverType = ServerConfigStore.readIntFromFile(ServerConfigStore.serverMainPath);
        switch (serverType) {
            case 2:
                isDefault = false;
                break;
            default:
                isDefault = true;
        }
        if (isDefault) {
            int startType = 0;
            boolean isEntryActivityRunning = false;
            // If tracking the activity throws, isEntryActivityRunning stays false.
            try {
                Activity activity = ActivityTracker.getInstance().getResumedActivity();
                String onResumeActiviyName = "";
                if (activity != null)
                    onResumeActiviyName = activity.getClass().getName();
                if (!TextUtils.isEmpty(onResumeActiviyName)
                        && onResumeActiviyName.equals(EntryPointActivity.class.getName())) {
                    isEntryActivityRunning = true;
                } else {
                    isEntryActivityRunning = false;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            boolean isPushProcessRunning = DeviceUtils.isProcessRunning(AppContext.getContext(), ":push");
            // The start type is 1 only when the push process is running and the entry activity is
            // not resumed. Push running with another activity resumed gives 1; the entry activity
            // resumed gives 0 whatever the push state.
            startType = !isEntryActivityRunning && isPushProcessRunning ? 1 : 0;
            ITRequestStartAppDataScene scene = new ITRequestStartAppDataScene(startType, 1);
            NetworkManager.getInstance().getNetworkClient().send(scene);
        }
    }

    @Override
    public int getPriority() {
        return 1;
    }

}
