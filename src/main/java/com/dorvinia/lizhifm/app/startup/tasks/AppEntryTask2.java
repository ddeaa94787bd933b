/*
 * Activity-bound entry task: it calls BaseActivity.getLocale, sets the update-check flag,
 * initializes CdnImageConfig and the voice free-trial interceptor when their instances exist, and
 * on large screens resets the held activity's requested orientation. A null AppConfig or voice
 * module skips only its own step, and the voice module is the field RouterTask fills.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.content.pm.ActivityInfo;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.LargeScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.process.SessionDbManager;
import com.dorvinia.lizhifm.commonbusiness.startup.FirstStartHelper;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.CdnImageConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class AppEntryTask2 extends Task {
    private EntryPointActivity activity;

    public AppEntryTask2(EntryPointActivity activity) {
        super("AppEntryTask2");
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseActivity.getLocale(AppContext.getContext());
        updateCheckVersionFlag();
        if (AppConfig.getInstance() != null) {
            CdnImageConfig.init(AppConfig.getInstance());
        }
        if (ServiceLocator.VoiceServices.voiceModule != null) {
            ServiceLocator.VoiceServices.voiceModule.playListFreeTrialInterceptorInit();
        }
        if (LargeScreenUtils.isHuaweiLargeScreen(this.activity)) {
            // Posted to ThreadExecutor.MAIN so the activity is touched on the main thread,
            // whatever thread run is on; UNSPECIFIED leaves the orientation choice to the system.
            ThreadExecutor.MAIN.execute(() -> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        }
    }

    /**
     * 标记更新检测弹窗
     */
    private void updateCheckVersionFlag() {
        try {
            // Sets the pref when this is a first start or when session value 26 (default 0) equals
            // 17; nothing here writes false, and exceptions are logged and swallowed. AppEntryTask
            // reads isFirstStart and then marks it done, so the order of the two tasks may decide
            // this branch.
            if (FirstStartHelper.isFirstStart() || (SessionDbManager.getInstance().getSessionHelper().getValueOrDefault(26, 0) == 17)) {
                AppPrefs.defaultPrefs().edit().putBoolean("check_update_version", true).apply();
            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

}
