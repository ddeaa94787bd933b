/*
 * Entry-time startup task: on first start it syncs the sub-app install flag and then marks first
 * start done, then starts auto connection toward EntryPointActivity by class name, registers the
 * scene listener and sets up caches. Only initCaches catches exceptions, so a throw from an
 * earlier call ends run before the caches are set.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.net.http.HttpResponseCache;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.boot.NotifyReceiver;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.commonbusiness.startup.FirstStartHelper;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ConnectionController;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.SubAppInstallReporter;

import java.io.File;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class AppEntryTask extends Task {
    public AppEntryTask() {
        super("AppEntryTask");
    }

    @Override
    public void run() {
        if (FirstStartHelper.isFirstStart()) {
            SubAppInstallReporter.syncSubAppInstallFlag();
            // Reached only after the sync returns; if the sync throws, first start is not marked
            // done.
            FirstStartHelper.markFirstStartDone();
        }
        ConnectionController.startAutoConnection(AppContext.getContext(), EntryPointActivity.class.getName());
        NotifyReceiver.registerSceneListener();
        initCaches();
    }

    private void initCaches() {
        try {
            com.airbnb.lottie.e.a.a(PathManager.getInstance().getImagePath());
            try {
                // Has its own try, so a failure here is logged separately; the cache sits in the
                // http folder under the app cache dir, capped at 64 * 1024 * 1024 = 67,108,864
                // bytes. If the call above throws, the outer catch logs it and this install is
                // skipped.
                HttpResponseCache.install(new File(AppContext.getContext().getCacheDir(), "http"), 64 * 1024 * 1024);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

}
