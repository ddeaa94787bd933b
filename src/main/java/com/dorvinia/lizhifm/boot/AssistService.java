/*
 * Helps a caller service enter the foreground with the player notification, then takes this
 * service's own part of it away. start stores the notification flag in a static field and binds
 * this service from the caller. When the binding connects, AssistConnection checks the flag and
 * whether a play-list manager exists; if both hold, it puts both services in the foreground under
 * one notification ID, takes this one out again and unbinds. onStartCommand drops foreground state
 * whenever the flag is off.
 */
package com.dorvinia.lizhifm.boot;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.NotificationUtils;

public class AssistService extends Service {

    /**
     * Static, so start, onStartCommand and the connection callback all see the last value written
     * by start. A second start before the callback runs replaces the value that callback reads.
     */
    private static boolean showNotification;

    static boolean isShowNotification() {
        return showNotification;
    }

    @Override
    public IBinder onBind(Intent intent) {
        //通过binder实现调用者client与Service之间的通信
        return new AssistBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info("onStartCommand~~~threadID:%s,showNotification:%s", Thread.currentThread(), showNotification);
        super.onStart(intent, startId);
        //如果播放器已不属于显示状态,则取消此Service在前台运行
        if (!showNotification) {
            stopForeground(true);
        }

        // With START_NOT_STICKY, the system does not recreate this service to redeliver a start if
        // the process is killed.
        return START_NOT_STICKY;
    }

    public static void start(Service service, boolean showNotification) {
        AssistService.showNotification = showNotification;
        // BIND_AUTO_CREATE creates AssistService if it is not running, so the connection callback
        // fires without any startService call.
        AssistConnection assistConnection = new AssistConnection(service);
        service.bindService(new Intent(service, AssistService.class), assistConnection, Service.BIND_AUTO_CREATE);
    }

    public class AssistBinder extends Binder {
        /**
         * Returns the outer instance, which lets onServiceConnected call startForeground and
         * stopForeground on this service directly.
         */
        public AssistService getService() {
            return AssistService.this;
        }
    }

    static class AssistConnection implements ServiceConnection {
        Service service;

        AssistConnection(Service service) {
            this.service = service;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            try {
                if (AssistService.isShowNotification()) {
                    //获取client与服务端之间通信的Service对象
                    Service assistService = ((AssistBinder) binder).getService();
                    //两个服务共用同一通知ID,本服务退出前台时一并移除通知,调用方仍保持前台
                    if (ServiceLocator.VoiceServices.playListManager != null) {
                        // The caller enters the foreground first, then this service posts under
                        // the same ID 19081. Two notifications are built, one for each service
                        // context.
                        service.startForeground(19081,
                                buildNotification(service.getBaseContext()));
                        assistService.startForeground(19081,
                                buildNotification(assistService.getBaseContext()));
                    }
                    assistService.stopForeground(true);
                }
            } catch (Exception e) {
                // A failure such as a failed binder cast is only logged.
                LogUtils.info(e);
            } finally {
                // The binding is used once and released here, whatever the flag.
                service.unbindService(this);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    /**
     * Requires ServiceLocator.VoiceServices.playListManager to be non-null, or it throws a
     * NullPointerException. onServiceConnected checks this before calling.
     */
    static Notification buildNotification(Context context) {
        // Reads the played voice and the two hasNextVoice results, asked with true and with false,
        // from the play-list manager. These are packed with a final argument of 0 into
        // playing-voice data and passed with the voice module's paused-state value to
        // NotificationUtils.
        Voice voice = ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager().getPlayedVoice();
        Notification notification = NotificationUtils
                .buildPlayerNotification(context,
                        ServiceLocator.VoiceServices.playListManager.getPlayingVoiceData(
                                voice,
                                ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager().hasNextVoice(true),
                                ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager().hasNextVoice(false),
                                0),
                        ServiceLocator.VoiceServices.voiceModule.getAPlayerStatePaused());

        return notification;
    }
}
