/*
 * Started service that, on each start command, stays in the foreground with a notification while
 * the voice room state reports muted, and otherwise leaves the foreground and stops itself.
 * Binding is not supported, since onBind returns null.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;

public class SocialPartyService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.verbose("SocialPartyService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.verbose("SocialPartyService onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.verbose("SocialPartyService onStartCommand intent=%s", intent);
        // A null intent skips the state check and only returns the default start mode.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (VoiceFriendRoomState.getInstance().isMuted()) {
            // Existing notifications are cleared first, then the service goes foreground with the
            // notification from buildSingingNotification.
            NotificationHelper.cancelAllNotifications();
            startForeground(60002, NotificationHelper.buildSingingNotification(getApplicationContext()));
        } else {
            // Passing true removes the foreground notification before the service stops itself.
            stopForeground(true);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
