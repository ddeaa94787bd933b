/*
 * Decides whether a server-configured image dialog may be shown and asks the listener to show it
 * after the dialog's delay. display accepts each dialog id once for the life of the singleton and
 * schedules a main-thread task after data.delay seconds. That task checks the app channel, the
 * build number, the time since the last recorded showing (read from file storage) and an active
 * time window. Only when all four pass does it save a new show record and call the listener, and
 * it skips the call while the splash ad dialog is showing.
 */
package com.dorvinia.lizhifm.page.json.utils;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.commonbusiness.ad.views.dialogs.SplashAdDialog;
import com.dorvinia.lizhifm.model.util.Android;
import com.dorvinia.lizhifm.model.util.ImageDialog;
import com.dorvinia.lizhifm.model.util.Version;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.share.ImageDialogRecord;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageDialogHelper {

    /**
     * Created lazily with double-checked locking; volatile makes the constructed instance visible
     * to threads that skip the lock.
     */
    private static volatile ImageDialogHelper mInstance;
    /**
     * Holds the ids of dialogs already accepted; entries are never removed, so a repeated id is
     * ignored.
     */
    private Map<Long ,ImageDialog> mMap = new HashMap<>();

    public static ImageDialogHelper getInstance() {

        if (mInstance == null) {
            synchronized (ImageDialogHelper.class) {
                if (mInstance == null) {
                    mInstance = new ImageDialogHelper();
                }
            }
        }
        return mInstance;
    }

    public void display(ImageDialog data, ImageDialogListner listner) {
        if (data != null && !mMap.containsKey(data.id)) {
            mMap.put(data.id , data);
            showDelay(data, listner);
        }
    }

    /**
     * Passes when the list is null or empty; otherwise the running channel name must equal one of
     * its entries.
     */
    private boolean checkChannel(String[] channel) {

        boolean  checkChannel = true;

        if (channel != null && channel.length != 0) {

            List listChannel = Arrays.asList(channel);
            LogUtils.debug(" checkChannel channel=%s", listChannel);

            String myChannle = AppInfo.channelName;

            if (listChannel.contains(myChannle)) {
                checkChannel = true;
                LogUtils.debug(" checkChannel result true");
            } else {
                checkChannel = false;
                LogUtils.debug(" checkChannel result false，myChannel=%s", myChannle);
            }
        }
        return checkChannel;
    }

    private boolean checkVersion(Version version) {
        boolean  checkVersion = true;

        // A null version, or start and end both 0, means no limit; otherwise the build number must
        // lie in the inclusive range, so start 100 and end 200 accept both 100 and 200.
        if (version != null && (version.start != 0 || version.end != 0)) {

            LogUtils.debug(" checkVersion version=%s,start=%s,end=%s", version , version.start , version.end);

            int  buildNumber = AppInfo.buildNumber;

            if (version.start <= buildNumber && buildNumber <= version.end) {
                checkVersion = true;
                LogUtils.debug(" checkVersion result true");
            } else {
                checkVersion = false;
                LogUtils.debug(" checkVersion result false");
            }
        } else {
            LogUtils.debug(" checkVersion result true");
        }

        return checkVersion;
    }

    private boolean checkInterval(long id, long interval) {
        boolean  checkInterval = true;

        // Looks up the last show record by the id's decimal string; with no record the dialog has
        // never been shown, so it passes.
        ImageDialogRecord dialogRecord = AppDbManager.getInstance().getDatabase().getFileStorage().findByKey(String.valueOf(id));

        if (dialogRecord == null) {
            checkInterval =  true;
            LogUtils.debug(" checkInterval result true");
        } else {
            long  nowtime = System.currentTimeMillis();
            long  showTime = Long.valueOf(dialogRecord.showTime);
            // showTime is in milliseconds and interval in seconds, so an interval of 3600 needs at
            // least an hour since the last showing.
            if (nowtime - showTime >= interval * 1000) {
                checkInterval =  true;
                LogUtils.debug(" checkInterval result true");
            } else {
                checkInterval =  false;
                LogUtils.debug(" checkInterval result false");
            }
        }
        return checkInterval;
    }

    private boolean checkTime(long startTime, long endTime) {
        boolean checkTime = true;
        // Start and end are in seconds; both 0 means there is no window, otherwise now must be
        // strictly after start and strictly before end.
        if (startTime == 0 && endTime == 0) {
            checkTime = true;
            LogUtils.debug(" checkTime result true");
        } else {
            long  nowTime = System.currentTimeMillis();
            if (nowTime > startTime * 1000 && nowTime < endTime * 1000) {
                checkTime = true;
                LogUtils.debug(" checkTime result true");
            } else {
                checkTime = false;
                LogUtils.debug(" checkTime result false");
            }
        }
        return checkTime;
    }

    private void showDelay(final ImageDialog data, final ImageDialogListner listner) {

        if (data != null) {

            LogUtils.debug(" delay=%s", data.delay);
            ThreadUtils.MainHandler
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            LogUtils.debug(" mMainHandler postDelayed data.condition=%s", data.condition);

                            if (data.condition != null) {
                                LogUtils.debug(" data.condition=%s", data.condition);
                            }

                            if (data.condition != null && data.condition.platform != null) {
                                LogUtils.debug(" data.condition.platform=%s", data.condition.platform);
                            }

                            if (data.condition != null && data.condition.platform != null && data.condition.platform.android != null) {
                                LogUtils.debug(" data.condition.platform.android=%s", data.condition.platform.android);
                            }

                            // 兼容没有条件数据
                            if (data.condition != null && (data.condition == null || data.condition.platform == null || data.condition.platform.android == null)) {
                                // Reached when a condition exists but lacks platform or android
                                // data. When the condition is missing entirely, this step is
                                // skipped and the checks run with a null channel and version,
                                // which both pass.
                                return;
                            }

                            String[] channel = null;
                            String[] carrier = null;
                            Version version = null;

                            if (data.condition != null && data.condition.platform != null && data.condition.platform.android != null) {
                                Android android = data.condition.platform.android;
                                channel = android.channel;
                                carrier = android.carrier;
                                version = android.version;
                            }

                            boolean checkChannel = checkChannel(channel);
                            boolean checkVersion = checkVersion(version);
                            boolean checkInterval = checkInterval(data.id, data.interval);
                            boolean checkTime = checkTime(data.startTime, data.endTime);

                            LogUtils.debug("checkChannel=%s,checkVersion=%s,checkInterval=%s,checkTime=%s,listner=%s",
                                    checkChannel, checkVersion, checkInterval, checkTime, listner);

                            if (checkChannel && checkVersion && checkInterval && checkTime ) {
                                // The record is saved before the listener check, so any pass
                                // restarts the interval even when the listener is null or the
                                // splash dialog blocks the call.
                                ImageDialogRecord imageDialogRecord = new ImageDialogRecord();
                                imageDialogRecord.dialogId = String.valueOf(data.id);
                                imageDialogRecord.showTime =  String.valueOf(System.currentTimeMillis());
                                AppDbManager.getInstance().getDatabase().getFileStorage().save(imageDialogRecord);
                                if (listner != null) {
                                    if (!SplashAdDialog.isSplashShowing) {
                                        listner.showDialog();
                                    }
                                }
                            }
                        }
                    }, data.delay * 1000L);
        }

    }
}
