/*
 * Turns a serialized push command into a system notification. dispatch hands the bytes to
 * parseAndShow, which parses a PushNotificationCmd, logs it and decides from isShowNotification
 * whether to show it; buildNotification picks a channel, wires a tap intent and optionally loads a
 * large icon asynchronously; postNotification then posts the result under the command's
 * notification id. buildNotification and postNotification take their context from AppContext.
 */
package com.dorvinia.lizhifm.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.common.base.models.model.NotifySettings;
import com.dorvinia.lizhifm.common.base.utils.NotificationHelper;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.localpush.LzLocalNotifyDispatchActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * @Description 通知栏消息分发器
 */
public class PushNotificationDispatcher {

    public static void dispatch(byte[] notificationData) {
        parseAndShow(notificationData);
    }

    /**
     * 解析数据并展示
     */
    private static void parseAndShow(byte[] notificationData) {
        LzLogger.tag("notifyDispatch").i("PushNotificationDispatcher#showNotification,start handle dispatch");
        try {
            // A parse failure or any later exception is caught below and only logged, so a bad
            // payload shows nothing.
            LZUserSyncPtlbuf.PushNotificationCmd cmd = LZUserSyncPtlbuf.PushNotificationCmd.parseFrom(notificationData);
            // 打印日志，记录关键数据
            logCommand(cmd);
            if (cmd != null) {
                // Value 1 always shows; 0 and 3 show only when AppManager reports the app as not
                // activated; any other value shows nothing.
                if (cmd.getIsShowNotification() == 1) {
                    // 直接在通知栏展示
                    buildNotification(cmd);
                } else if (cmd.getIsShowNotification() == 0) {
                    // 当前app不在前台的时候展示通知栏
                    if (!AppManager.getInstance().isActivated()) {
                        buildNotification(cmd);
                    }
                } else if (cmd.getIsShowNotification() == 3) {
                    // 当前app不在前台的时候展示通知栏
                    if (!AppManager.getInstance().isActivated()) {
                        buildNotification(cmd);
                    }
                }
            }
        } catch (Exception e) {
            LzLogger.tag("notifyDispatch").e(e);
        }
    }

    /**
     * 记录关键点日志
     */
    private static void logCommand(LZUserSyncPtlbuf.PushNotificationCmd cmd) {
        if (cmd != null) {
            LzLogger.tag("notifyDispatch")
                    .i("notifyId:%d,type=%d,iconUrl=%s,title=%s,content=%s,action=%s,isShow=%d,extra=%s",
                            cmd.getNotificationId(), cmd.getType(), cmd.getIconUrl(), cmd.getTitle(), cmd.getContent(),
                            cmd.getAction(),
                            cmd.getIsShowNotification(), cmd.getExtra());
        } else {
            LzLogger.tag("notifyDispatch").i("cmd is null");
        }
    }

    /**
     * 构建通知
     */
    private static void buildNotification(@NonNull final LZUserSyncPtlbuf.PushNotificationCmd cmd) {
        Context context = AppContext.getContext();
        // The notification id doubles as the PendingIntent request code, so different
        // notifications keep separate intents while a repeated id, with FLAG_UPDATE_CURRENT,
        // replaces the earlier intent's action extra.
        int requestCode = cmd.getNotificationId();
        // 用指定类创建PendingIntent
        IntentBuilder intentBuilder = new IntentBuilder(AppContext.getContext(), LzLocalNotifyDispatchActivity.class);
        intentBuilder.putExtra("action", cmd.getAction());
        // 是否开启通知栏声音
        boolean voiceNotifyEnabled = NotifySettings.isVoiceNotifyEnabled();
        // Used as the channel only below API 26; from API 26 it is always replaced below.
        String notificationId = "lz_channel_default";
        //设置channelId
        if (Build.VERSION.SDK_INT >= 26) {
            // Types 1 and 2 get channel index 2 with sound enabled or 3 without; every other type
            // gets channel index 1.
            if (cmd.getType() == 1 || cmd.getType() == 2) {
                if (voiceNotifyEnabled) {
                    notificationId = NotificationHelper
                            .getChannelId(2);
                } else {
                    notificationId = NotificationHelper
                            .getChannelId(3);
                }
            } else {
                notificationId = NotificationHelper
                        .getChannelId(1);
            }
            LzLogger.tag("notifyDispatch").i("setNotificationChannelId = %s", notificationId);
        }

        // 创建通知
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext(), notificationId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(cmd.getTitle())
                .setContentText(cmd.getContent())
                .setContentIntent(PendingIntent.getActivity(context, requestCode, intentBuilder.getIntent(),
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // Sound is added only when the user setting allows it, the same flag that chose the
        // channel above.
        if (voiceNotifyEnabled) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        // 如果有大图，则加载大图
        if (!StringUtils2.isEmpty(cmd.getIconUrl())) {
            LzLogger.tag("notifyDispatch").i("setIconUrl");

            // The load is asynchronous, so posting happens in the callback; both the failure and
            // success paths post, so a broken icon URL still shows the notification without the
            // large icon.
            LZImageLoader.getInstance().loadImage(cmd.getIconUrl(), new ImageLoadingListener() {
                @Override
                public void onException(String url, View view, Exception e) {
                    LzLogger.tag("notifyDispatch").e(e);
                    postNotification(cmd, builder);
                }

                @Override
                public void onResourceReady(String url, View view, Bitmap bitmap) {
                    builder.setLargeIcon(bitmap);
                    postNotification(cmd, builder);
                }
            });
        } else {
            postNotification(cmd, builder);
        }
    }

    /**
     * 展示通知
     */
    private static void postNotification(@NonNull LZUserSyncPtlbuf.PushNotificationCmd cmd, NotificationCompat.Builder builder) {
        LzLogger.tag("notifyDispatch").i("PushNotificationDispatcher#showNotification");
        NotificationManager notifyManager
                = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        LzLogger.tag("notifyDispatch").i("notifyManager is null? " + (notifyManager == null));
        // Posting under the command's id replaces any notification already shown with that id.
        if (notifyManager != null) {
            // 展示通知栏数据
            notifyManager.notify(cmd.getNotificationId(), builder.build());
        }
    }
}
