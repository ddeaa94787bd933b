/*
 * Startup task that obtains a device id (giuid) from the GInsight SDK once and reuses the stored
 * value on later runs. run reads the id saved under EVENT_GETUI_GIUID. When it is empty, run sets
 * the install channel and calls init, whose success callback saves and reports the id. Later runs
 * then take the else branch and only report the stored id. isEnabled gates the task on the channel
 * name or on a stored integer switch.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import android.text.TextUtils;

import com.getui.gis.sdk.GInsightManager;
import com.getui.gis.sdk.listener.IGInsightEventListener;
import com.dorvinia.lizhifm.core.component.getui.GetuiReporter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class GInsightInitTask extends Task {


    public GInsightInitTask() {
        super("GInsightInitTask");
    }

    @Override
    public void run() {
        try {
            String contextId = AppPreferences.getString("EVENT_GETUI_GIUID");
            // An empty id means no earlier init has succeeded; onError saves nothing, so a failed
            // init is tried again on the next run.
            if (TextUtils.isEmpty(contextId)) {
                LogUtils.info("GInsight Task init");
                GetuiReporter.recordSdkTime();
                GInsightManager.getInstance().setInstallChannel(AppInfo.channelName);
                GInsightManager.getInstance().init(AppContext.getContext(), new IGInsightEventListener() {
                    @Override
                    public void onSuccess(String message) {
                        GetuiReporter.recordGiuidTime();
                        AppPreferences.saveString("EVENT_GETUI_GIUID", message);
                        GetuiReporter.reportGuid(message);
                        GetuiReporter.reportGuidEvent(message);
                        LogUtils.info("giuid : " + message);
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.error("error : " + message);
                    }
                });
            } else {
                // Only reportGuid is called here; reportGuidEvent fires just once, in the callback
                // that first receives the id.
                GetuiReporter.reportGuid(contextId);
                LogUtils.info("GInsight Task giuid = %s", contextId);
            }
        } catch (Exception e) {
            LogUtils.info(e);
        }
    }


    @Override
    public boolean isEnabled() {
        try {
            // The switch defaults to 0 when never stored, which disables the task for every
            // channel except the two below.
            int status = AppPreferences.getInt("GINSIGHT_ENABLE_SP_KEY", 0);
            LogUtils.info("GInsight Task isEnabled= %s", status);
            // These channels are always enabled, others depend on the stored switch
            if (AppInfo.channelName.equals("xiaomi")) {
                return true;
            }

            if (AppInfo.channelName.equals("zhihuiyun")) {
                return true;
            }

            return status != 0;
        } catch (Exception e) {
            // Any exception, such as a null channelName reaching equals, disables the task.
            return false;
        }
    }

    @Override
    public int getPriority() {
        return 1;
    }
}
