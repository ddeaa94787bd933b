/*
 * Defines notification channel ids and builds NotificationCompat builders for them. getChannelId
 * maps a type constant to a channel id and, on Android O and later, creates that channel with a
 * name and importance the first time. createChannel does nothing when the channel already exists,
 * so the name and importance set at creation stay. buildDefaultNotification creates the default
 * channel before building; buildNotification alone creates no channel, so its caller has to make
 * sure the channel exists.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class NotificationHelper {

    //正常通知
    public static final String LZ_CHANNEL_DEFAULT = "lz_channel_default";
    //聊天通知（开启震动）
    public static final String LZ_CHANNEL_CHAT = "lz_channel_chat";
    //聊天通知（不开启震动）
    public static final String LZ_CHANNEL_CHAT_MUTE = "lz_channel_chat_mute";
    //播放控制栏通知（不开启震动）
    public static final String LZ_CHANNEL_PLAYER = "lz_channel_player";

    /**
     * Type codes for getChannelId; a value outside 1 to 4 falls back to the default channel.
     */
    public static final int DEFAULT_INCOMING = 1;
    public static final int DEFAULT_CHAT = 2;
    public static final int DEFAULT_CHAT_MUTED = 3;
    public static final int DEFAULT_PLAYER_NOTIFICATION = 4;


    /**
     * 获取的NotificationChannel的ID
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
     public static final String getChannelId(int type) {
        String channelId = LZ_CHANNEL_DEFAULT;
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // For example, type 3 gives lz_channel_chat_mute at low importance, and type 9 gives
        // lz_channel_default at high importance.
        switch (type) {
            case DEFAULT_INCOMING:
                channelId = LZ_CHANNEL_DEFAULT;
                createChannel(notificationManager, channelId, "果果通知", NotificationManager.IMPORTANCE_HIGH);
                break;
            case DEFAULT_CHAT:
                channelId = LZ_CHANNEL_CHAT;
                createChannel(notificationManager, channelId, "聊天通知", NotificationManager.IMPORTANCE_HIGH);
                break;
            case DEFAULT_CHAT_MUTED:
                channelId = LZ_CHANNEL_CHAT_MUTE;
                // Same visible name as the chat channel, told apart by its id and lower
                // importance.
                createChannel(notificationManager, channelId, "聊天通知", NotificationManager.IMPORTANCE_LOW);
                break;
            case DEFAULT_PLAYER_NOTIFICATION:
                channelId = LZ_CHANNEL_PLAYER;
                createChannel(notificationManager, channelId, "果果播放控制条", NotificationManager.IMPORTANCE_LOW);
                break;
            default:
                channelId = LZ_CHANNEL_DEFAULT;
                createChannel(notificationManager, channelId, "果果通知", NotificationManager.IMPORTANCE_HIGH);
                break;
        }
        return channelId;
    }

    /**
     * 创建NotificationChannel
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(NotificationManager notificationManager, String channelId, String channelName, int importance) {
        if (notificationManager != null) {
            // An existing channel is left as it is, so changing a name or importance here doesn't
            // reach channels already created on a device.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                channel = new NotificationChannel(channelId, channelName, importance);
                // Only the player channel turns off vibration, lights and sound; it uses
                // IMPORTANCE_LOW.
                if (LZ_CHANNEL_PLAYER.equals(channelId)) {
                    //禁用震动
                    channel.enableVibration(false);
                    //禁用闪光
                    channel.enableLights(false);
                    // A one-entry pattern of 0 gives no vibration time.
                    channel.setVibrationPattern(new long[]{0});
                    // A null sound with null audio attributes keeps the channel silent.
                    channel.setSound(null,null);
                }
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * 构造NotificationCompat.Builder对象，适配8.0系统，可以设置notification的基本属性
     */
    public static NotificationCompat.Builder buildNotification(
            Context context, int defaults, CharSequence contentText, long when, int smallIcon, boolean autoCancel, CharSequence contentTitle, PendingIntent contentIntent, String channelId) {
        NotificationCompat.Builder notificationBuilder = null;
            // The channel id is passed straight to the builder, and below Android O the compat
            // builder ignores it.
            notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setDefaults(defaults)
                    .setContentText(contentText)
                    .setWhen(when)
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(autoCancel)
                    .setContentTitle(contentTitle)
                    .setContentIntent(contentIntent);
        return notificationBuilder;
    }

    /**
     * 构建默认NotificationChannel的notification
     *
     * @param context 上下文
     */
    public static NotificationCompat.Builder buildDefaultNotification(Context context, int defaults, CharSequence contentTitle, CharSequence contentText, long when, int smallIcon, boolean autoCancel, PendingIntent contentIntent) {
        // Channels exist only on Android O and later, so older systems skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called only to create the default channel; the returned id is always
            // LZ_CHANNEL_DEFAULT.
            getChannelId(DEFAULT_INCOMING);
        }
        // contentText and contentTitle are passed in buildNotification's order, which is the
        // reverse of this method's parameters.
        return buildNotification(context, defaults, contentText, when, smallIcon, autoCancel, contentTitle, contentIntent, LZ_CHANNEL_DEFAULT);
    }


}
