/*
 * Builds and posts the app's notifications and opens the system notification settings. The show
 * and cancel methods post a runnable to the NotificationHandlerThread handler, so they return at
 * once while the NotificationManager calls happen on that thread. buildRecordingNotification and
 * buildSingingNotification only return a Notification for the caller to use. Every builder goes
 * through buildNotification, which wraps the base-utils default builder and adds the ticker text.
 * getPushStatus and the settings helpers read preferences and platform state rather than posting
 * anything.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.model.NotifySettings;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用于处理一些Notification的展示
 */
public class NotificationHelper {
    /**
     * Ids of the chat and comment notifications on show (NotificationUtils merges each kind once
     * there are more than three). Shared mutable lists with no locking. In this class they are only cleared, by
     * cancelAllNotifications on the notification thread.
     */
    public static List<Integer> chatNotificationIds = new ArrayList();
    public static List<Integer> commentNotificationIds = new ArrayList();

    private static final void sendNotification(Context context, int notifyId, Notification notification) {
        sendNotification(context, null, notifyId, notification);
    }

    /**
     * A null tag makes the id alone identify the notification, so a later notify with the same id
     * replaces it.
     */
    private static final void sendNotification(Context context, String tag, int notifyId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 26 is Android 8.0, where a channel is needed before notify; the helper's return
        // value is not used.
        if (Build.VERSION.SDK_INT >= 26) {
            com.dorvinia.lizhifm.common.base.utils.NotificationHelper.getChannelId(1);
        }
        notificationManager.notify(tag, notifyId, notification);
    }

    public static void showUpdateNotification(final Context context, final int flag) {
        NotificationHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Ticker and content both use the update ticker text. The request code 12291 also
                // serves as the notification id, and FLAG_UPDATE_CURRENT makes a repeat call reuse
                // the PendingIntent with the extras of the new flag.
                NotificationCompat.Builder builder = buildNotification(context, 4, context.getResources().getString(R.string.update_notification_ticker),
                        context.getResources().getString(R.string.update_notification_ticker),
                        System.currentTimeMillis(), R.drawable.notify_icon, true, context.getResources().getString(R.string.app_name),
                        PendingIntent.getActivity(context, 12291, UpdateVersionUtil.getUpdateIntent(context, flag), PendingIntent.FLAG_UPDATE_CURRENT));
                sendNotification(context, 12291, builder.build());
            }
        });
    }

    //构建通知
    public static final NotificationCompat.Builder buildNotification(Context context, int priority, CharSequence ticker, CharSequence content, long when,
                                                                     int icon, boolean ongoing, CharSequence contentTitle, PendingIntent contentIntent) {
        // priority goes unchanged to the default builder; every caller in this class passes 4.
        NotificationCompat.Builder builder = com.dorvinia.lizhifm.common.base.utils.NotificationHelper.buildDefaultNotification(context, priority, contentTitle, content, when, icon, ongoing, contentIntent);
        builder.setTicker(ticker);
        return builder;
    }

    public static void showNotification(final Context context, final int notification_id, final boolean showTicker, final String title, final String content, final PendingIntent contentIntent) {
        NotificationHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // With showTicker false the ticker is an empty string instead of the title.
                // notification_id decides which existing notification, if any, is replaced.
                NotificationCompat.Builder builder = buildNotification(context, 4, showTicker ? title : "",
                        content, System.currentTimeMillis(), R.drawable.notify_lizhi, true, title, contentIntent);
                sendNotification(context, notification_id, builder.build());
            }
        });
    }

    /**
     * 构建录音通知
     */
    public static Notification buildRecordingNotification(Context context) {
        // The host module's launch intent makes a tap open the app. The Notification is only built
        // here, and the caller decides where it is posted.
        Intent intent = ServiceLocator.HostServices.hostModule.getLauchIntent(context);
        NotificationCompat.Builder builder = NotificationHelper.buildNotification(context, 4, context.getResources().getString(R.string.is_recording),
                context.getResources().getString(R.string.is_recording),
                System.currentTimeMillis(), R.drawable.icon_small, true, context.getResources().getString(R.string.app_name),
                PendingIntent.getActivity(context, 49812, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    /**
     * 构建演唱通知
     */
    public static Notification buildSingingNotification(Context context) {
        // Same shape as the recording notification, but with the singing text and its own request
        // code, so the two PendingIntents do not overwrite each other.
        Intent intent = ServiceLocator.HostServices.hostModule.getLauchIntent(context);
        NotificationCompat.Builder builder = NotificationHelper.buildNotification(context, 4, context.getResources().getString(R.string.is_singing),
                context.getResources().getString(R.string.is_singing),
                System.currentTimeMillis(), R.drawable.icon_small, true, context.getResources().getString(R.string.app_name),
                PendingIntent.getActivity(context, 60002, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    public static void cancelAllNotifications() {
        NotificationHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears every notification of this app and then both id lists, so the per-kind
                // merge counts start again from zero.
                notificationManager.cancelAll();
                chatNotificationIds.clear();
                commentNotificationIds.clear();
            }
        });
    }

    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled3(Context context) {
        // Below API 19 nothing is queried, and notifications count as enabled.
        if (Build.VERSION.SDK_INT >= 19) {
            NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(context);
            return notificationCompat.areNotificationsEnabled();
        }
        return true;
    }

    /**
     * 跳到通知栏设置界面
     *
     * @param activity Activity 上下文
     */
    public static boolean openNotificationSettings(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean flag = false;
        // API 26 and later open the app notification settings screen, identified by the package
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            flag = startSettingsIntent(activity, intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            flag = startSettingsIntent(activity, intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            flag = startSettingsIntent(activity, intent);
        } else {
            Intent intent = new Intent();
            // Before API 19 the intent gets NEW_TASK. API 9 and later open app details by package
            // URI, and older versions open the InstalledAppDetails activity by class name.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }
            flag = startSettingsIntent(activity, intent);
        }
        return flag;
    }

    /**
     * Starts the intent only when some activity resolves it with MATCH_DEFAULT_ONLY, since an
     * unresolved startActivity would throw. Otherwise it shows a toast and returns false.
     */
    private static boolean startSettingsIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            context.startActivity(intent);
            return true;
        }
        Toast.makeText(context, context.getResources().getString(R.string.notification_permission_setting), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Voice counts as 1 and vibrate as 2, so both on gives 3, and voice on with vibrate off gives
     * 1. Inside the no-disturb period the result is 0 whatever the switches say.
     */
    public static final int getPushStatus() {
        int status = 0x0;
        if (!NotifySettings.isInNoDisturbPeriod()) {
            if ((NotifySettings.isVoiceNotifyEnabled())) {
                // 通知打开(声音打开)
                status = 0x1;
            }
            if ((NotifySettings.isVibrateNotifyEnabled())) {
                // 通知打开(震动打开)
                status = 0x2;
            }
            if (NotifySettings.isVoiceNotifyEnabled() && NotifySettings.isVibrateNotifyEnabled()) {
                status = 0x3;
            }
        }
        // 勿扰按照为关闭
        return status;
    }

}
