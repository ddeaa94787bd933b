/*
 * Sets the unread-count badge on the app's launcher icon, picking a method by device manufacturer.
 * updateBadgeCount dispatches to one vendor routine: a reflected call on the notification for
 * Xiaomi, broadcasts for Samsung and vivo, a broadcast with a content-provider fallback for OPPO,
 * and a content-provider call for Huawei. Any other manufacturer gets a home-screen shortcut
 * instead. Several routines need the app's launcher activity name, which getLauncherClassName
 * looks up through the package manager. Exceptions are caught inside each routine rather than
 * passed to the caller.
 */
package com.dorvinia.lizhifm.util;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * unread notification badge
 */
public class BadgeUtils {

    /**
     * notification is read only on Xiaomi, and there a null one means no badge is set; isOn and
     * needGen only pass through to installShortcut.
     */
    public static void updateBadgeCount(Notification notification, Context context, boolean isOn,
                                        int number,
                                        boolean needGen) {
        LzLogger.info("manufacturer= %s, num= %s", Build.MANUFACTURER, number);
        // Matching ignores case, so a device reporting "XIAOMI" or "Samsung" still matches.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            setXiaomiBadge(notification, number);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            setSamsungBadge(context, number);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            setOppoBadge(context, number);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            setVivoBadge(context, number);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            setHuaweiBadge(context, number);
        } else {
            installShortcut(context, EntryPointActivity.class, isOn, number, needGen);
        }
    }

    private static void setOppoBadge(Context context, int maskNumber) {
        LzLogger.info("oppoShortCut, num = %s", maskNumber);
        int number = Integer.valueOf(maskNumber);
        try {
            // On this path a count of 0 is sent as -1. For example, updateBadgeCount with number 0
            // on OPPO puts -1 into both the broadcast extras and the provider bundle.
            if (number == 0) {
                number = -1;
            }
            Intent intentOppo = new Intent("com.oppo.unsettledevent");
            intentOppo.putExtra("pakeageName", context.getPackageName());
            intentOppo.putExtra("number", number);
            intentOppo.putExtra("upgradeNumber", number);
            // The broadcast is sent only if some receiver resolves it; otherwise the badge content
            // provider is tried.
            if (isBroadcastReceiverAvailable(context, intentOppo)) {
                context.sendBroadcast(intentOppo);
            }else {

                // Throwable is caught here, so a missing provider or a refused call is only logged
                // and does not reach the outer handler.
                try {

                    Bundle extras = new Bundle();

                    extras.putInt("app_badge_count", number);

                    context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extras);

                } catch (Throwable e1) {

                    LzLogger.error("OPPO Badge error", "unable to resolve intent: " + intentOppo.toString());

                }

            }
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }


    public static void setVivoBadge(Context context, int number) {
        LzLogger.info("vivoShortCut, num = %s", number);
        try {
            Intent intentVivo = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intentVivo.putExtra("packageName", context.getPackageName());
            // This can be null when no launcher activity for this package is found; it goes into
            // the extra as is.
            intentVivo.putExtra("className", getLauncherClassName(context));
            intentVivo.putExtra("notificationNum", number);
            context.sendBroadcast(intentVivo);
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }


    /**
     *  华为角标通过 launcher 的 ContentProvider 设置
     * <p>Properties:</p>
     * <ul>
     * <li>"package": 包名</li>
     * <li>"class": launcher 类名</li>
     * <li>"badgenumber": 角标值</li>
     * </ul>
     */
    public static void setHuaweiBadge(Context context, int maskNumber) {
        LzLogger.info("huaWeiShortCut, num = %s", maskNumber);
        try {
            String launcherClassName = getLauncherClassName(context);
            LzLogger.info((Object) ("launcherClassName = " + launcherClassName));
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            extras.putString("class", launcherClassName);
            // The count is passed unclamped, unlike on the Samsung path.
            extras.putInt("badgenumber", maskNumber);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extras);
        } catch (Exception e) {
            e.printStackTrace();
            LzLogger.error(e);
        }
    }

    /**
     * 小米角标通过反射调用 extraNotification 的 setMessageCount 设置
     */
    public static void setXiaomiBadge(Notification mNotification, int number) {
        LzLogger.info("xiaoMiShortCut, num = %d", number);
        if (mNotification != null) {
            try {
                // getDeclaredField looks only at fields declared directly on the runtime class. If
                // the field is not there, the exception is caught below and no badge is set.
                Field field = mNotification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(mNotification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, number);
            } catch (Exception e) {
                e.printStackTrace();
                LzLogger.error(e);
            }
        }
    }


    public static void setSamsungBadge(Context context, int maskNumber) {
        LzLogger.info("samsungShortCut, num = %s", maskNumber);
        // Clamped to 0..99: -5 becomes 0, 150 becomes 99, and 42 stays 42.
        if (maskNumber < 1) {
            maskNumber = 0;
        } else if (maskNumber > 99) {
            maskNumber = 99;
        }

        try {
            String launcherClassName = getLauncherClassName(context);
            Intent intentSam = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intentSam.putExtra("badge_count", maskNumber);
            intentSam.putExtra("badge_count_package_name", context.getPackageName());
            intentSam.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intentSam);
        } catch (Exception e) {
            // Unlike the other routines, failures here only print the stack trace and do not go to
            // LzLogger.
            e.printStackTrace();
        }
    }


    /**
     * 生成快捷图标
     */
    public static void installShortcut(Context appContext, Class<?> cls,
                                       final boolean isOn, final int number,
                                       final boolean needGen) {
        LzLogger.info((Object) "installShortCut....");
        try {
            // The shortcut is made for cls's name; isOn, number and needGen are not passed on.
            ShortcutHelper.createShortcut(appContext, cls.getName());//直接生成快捷方式
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first LAUNCHER activity whose package matches this app's, ignoring case, or null
     * if none matches or the query throws.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.LAUNCHER");
        try {
            Iterator localIterator = localPackageManager.queryIntentActivities(localIntent, 0).iterator();
            while (localIterator.hasNext()) {
                ResolveInfo localResolveInfo = (ResolveInfo) localIterator.next();
                if (localResolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    return localResolveInfo.activityInfo.name;
                }
            }
            return null;
        } catch (Exception localException) {
        }
        return null;
    }


    /**
     * 判断是否广播是否存在的方法
     */
    private static boolean isBroadcastReceiverAvailable(Context context, Intent intent) {

        // Flags 0 applies no filtering; a null list and an empty one both count as no receiver.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return resolveInfo != null && resolveInfo.size() > 0;

    }
}
