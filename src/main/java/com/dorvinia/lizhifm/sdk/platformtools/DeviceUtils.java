/*
 * Static helpers for null-safe value checks, clock readings, storage and process checks, and
 * device identifiers. The identifier getters catch exceptions and return sentinel strings such as
 * UNKNOWN, NOPERMISSION or EXCEPTION instead of failing, and most log their result through
 * LzLogger. Permission checks go through hasPermission, which wraps PermissionManager. getImei may
 * start a runtime permission request whose outcome only matters to later calls.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.permission.Action;
import com.dorvinia.lizhifm.permission.PermissionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class DeviceUtils {

    public static boolean isEmpty(String input) {
        return input == null || input.length() <= 0;
    }

    public static String nullToEmpty(String input) {
        return input == null ? "" : input;
    }

    public static boolean isEmptyBytes(byte[] input) {
        return input == null || input.length <= 0;
    }

    public static int intOrZero(Integer input) {
        return input == null ? 0 : input;
    }

    /**
     * Returns -1 for null and for text that does not parse, such as "12a" or a number beyond the
     * long range. A failed parse therefore cannot be told apart from a parsed "-1".
     */
    public static long parseLongOrDefault(String input) {
        long val = -1;
        if (input != null) {
            try {
                val = Long.parseLong(input);
            } catch (Exception e) {

            }
        }
        return val;
    }

    /**
     * elapsedRealtime counts from boot, keeps counting in deep sleep and ignores wall-clock
     * changes. Take the start value for getElapsedRealtimeSince from this method, not from
     * getCurrentTimeMillis.
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtimeSince(long startTime) {
        return getElapsedRealtime() - startTime;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeSeconds() {
        // Integer division truncates, so 1999 ms gives 1 second.
        return getCurrentTimeMillis() / 1000;
    }

    public static long getCurrentTimeSecondsSince(long startSeconds) {
        return getCurrentTimeSeconds() - startSeconds;
    }

    /**
     * 表明sd卡是否可用
     *
     * @return true: SD卡可用; false: SD卡不可用
     */
    public static boolean isExternalStorageWritable() {
        // True only when storage is mounted and its root directory exists and is writable. Any
        // exception along the way is logged and gives false.
        boolean bAvailable = false;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                File dir = new File(path.getAbsolutePath());
                if (dir.exists() && dir.canWrite()) {
                    bAvailable = true;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e); // SD卡可能正在被其他读写设备使用
        }
        return bAvailable;
    }

    public static boolean isProcessRunning(Context context, String processName) {
        boolean isRunning = false;
        try {
            // A name beginning with ':' is a private process suffix. It gets the package name in
            // front, so ":push" in package "a.b" becomes "a.b:push", the full name the system
            // reports.
            if (processName.startsWith(":")) {
                processName = context.getPackageName() + processName;
            }

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // If the list is null, the loop throws; the catch below turns that into false.
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo process : processList) {
                if (process != null && process.processName != null) {
                    if (process.processName.equals(processName)) {
                        LogUtils.debug("process %s is running", processName);
                        isRunning = true;
                        break;
                    }
                }
            }
            if (!isRunning) {
                LogUtils.debug("process %s is not running", processName);
            }
        } catch (Exception e) {
            isRunning = false;
        }
        return isRunning;
    }

    /**
     * With ACCESS_WIFI_STATE it asks WifiManager for the connection's MAC. If the permission is
     * missing, or the result is null or empty, it falls back to the eth0 address file. A failed
     * read there gives EXCEPTION.
     */
    public static String getMacAddress(Context context) {
        String mac;

        if (hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE)) {
            mac = "UNKNOWN";
            try {
                WifiManager manager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                if (manager != null) {
                    WifiInfo info = manager.getConnectionInfo();
                    if (info != null) {
                        mac = info.getMacAddress();
                    }
                }
            } catch (Exception e) {

            }
        } else {
            mac = "NOPERMISSION";
        }
        // Only an empty result or NOPERMISSION triggers the file fallback. An UNKNOWN left by a
        // missing WifiManager or connection info is returned as is.
        if (isEmpty(mac) || mac.equals("NOPERMISSION")) {
            try {
                StringBuilder sb = new StringBuilder(100);
                BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
                char[] buffer = new char[1024];
                int size;
                while ((size = reader.read(buffer)) > 0) {
                    sb.append(String.valueOf(buffer, 0, size));
                }
                reader.close();
                // 17 characters is the length of a colon-separated six-byte MAC such as
                // "aa:bb:cc:dd:ee:ff". Shorter file content makes substring throw, which yields
                // EXCEPTION.
                mac = sb.substring(0, 17).toUpperCase().toString();
            } catch (Exception e) {
                LogUtils.error(e);
                mac = "EXCEPTION";
            }
            if (mac == null) {
                mac = "UNKNOWN";
            }
            LzLogger.log("getMac:%s", mac);
        }
        return mac;
    }

    /**
     * Returns UNKNOWN for an empty or null id and EXCEPTION when the lookup throws;
     * ChannelUtils.Holder treats both as having no id.
     */
    public static String getAndroidId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (isEmpty(id)) {
                id = "UNKNOWN";
            }
        } catch (Exception e) {
            id = "EXCEPTION";
        }
        if (id == null) {
            id = "UNKNOWN";
        }
        LzLogger.log("getAndroidId:%s", id);
        return id;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        // A null context gives false without asking PermissionManager.
        if (context != null) {
            hasPermission = PermissionManager.hasPermission(context, permission);
        }
        return hasPermission;
    }

    /**
     * With READ_PHONE_STATE it returns the TelephonyManager device id, or UNKNOWN when that is
     * null. Without the permission it returns NOPERMISSION.
     */
    public static String getImei(Context context) {
        final String[] imei = new String[]{"UNKNOWN"};
        try {
            if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tManager = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);

                if (tManager != null) {
                    imei[0] = tManager.getDeviceId();
                }
            } else {
                imei[0] = "NOPERMISSION";
                // The request is started after NOPERMISSION is set, and this call returns without
                // waiting. Whatever the user answers, this call still returns NOPERMISSION; only a
                // later call can see a grant. Both callbacks only log.
                PermissionManager.with(context)
                        .runtime()
                        .permission(android.Manifest.permission.READ_PHONE_STATE)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                logGranted(permissions);
                            }

                            public void logGranted(List<String> permissions) {
                                LzLogger.log((Object) "getImei grant permission");
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                logDenied(permissions);
                            }

                            public void logDenied(List<String> permissions) {

                                LzLogger.log((Object) "getImei ,refuse grant permission");
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            imei[0] = "EXCEPTION";
        }
        // getDeviceId can return null, for example on a device without telephony; that case is
        // reported as UNKNOWN.
        if (imei[0] == null) {
            imei[0] = "UNKNOWN";
        }
        LzLogger.log("getImei:%s", imei[0]);
        return imei[0];
    }

    public static String getModel() {
        String model = "EXCEPTION";
        try {
            model = android.os.Build.MODEL;
        } catch (Exception e) {

        }
        LzLogger.log("getModel:%s", model);
        return model;
    }

    public static String getSerial() {
        String serial = null;
        try {
            // Unlike the other getters, this one has no UNKNOWN substitution, so whatever
            // Build.SERIAL holds is logged and returned as is.
            serial = Build.SERIAL;
        } catch (Exception e) {
            serial = "EXCEPTION";
        }
        LzLogger.log("getSerial:%s", serial);
        return serial;
    }

    public static String getOsVersion() {
        String value = "EXCEPTION";
        try {
            value = Build.VERSION.RELEASE;
        } catch (Exception e) {

        }

        return value;
    }

    /**
     * An Activity context answers with its own class name relative to the package. Any other
     * context asks for the top task's component. The result is the empty string when the context
     * is null or that lookup finds nothing.
     */
    public static String getTopActivityName(Context context) {
        String ret = "";
        if (context == null) {
            return ret;
        }
        if (context instanceof Activity) {
            return ((Activity) context).getLocalClassName();
        }

        ComponentName component = getTopComponent(context);
        if (component != null) {
            ret = component.getShortClassName();
        } else {
            LogUtils.error("lost permission android.permission.GET_TASKS");
        }
        return ret;
    }

    public static ComponentName getTopComponent(Context context) {
        ComponentName componentName = null;
        // Needs GET_TASKS. getRunningTasks(1) asks only for the most recent task, and its
        // topActivity is returned; the result is null without the permission or when no task comes
        // back.
        if (hasPermission(context, android.Manifest.permission.GET_TASKS)) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
            if (runningTaskInfoList != null && runningTaskInfoList.size() > 0) {
                componentName = runningTaskInfoList.get(0).topActivity;
            }
        }
        return componentName;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean networkConnected = false;
        // Requires the INTERNET permission to be granted, and then an active network that is both
        // available and connected; anything else gives false.
        if (hasPermission(context, android.Manifest.permission.INTERNET)) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo():null;

            if (networkInfo != null) {
                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                    networkConnected = true;
                }
            }
        }
        return networkConnected;
    }

    private static final BroadcastReceiver mediaStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {

            } else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {

            }
        }
    };
}
