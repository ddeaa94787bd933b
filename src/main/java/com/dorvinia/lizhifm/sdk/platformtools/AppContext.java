/*
 * Keeps the context and Application in static fields that init, setContext or setApplication must
 * fill before any getter runs. Every name getter here derives from the package name read through
 * getContext, and the preference helpers use the file named from it. The current process name is
 * resolved once and cached. It is looked up through the platform call, then the running-process
 * list, then the process command line, and falls back to the package name.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

/**
 * Holds the application context and the Application that the app hands in at start, and tells the
 * process apart. Preference files are named after the package.
 */
public class AppContext {

    /**
     * The application context of whatever was passed in when it has one, so an Activity passed in
     * is not itself held.
     */
    private static Context context;
    private static Application application;
    private static String processName;

    public static void init(Context context) {
        // If the context is not an Application, the earlier application value stays.
        if (context instanceof Application) {
            application = (Application) context;
        }
        setContext(context);
    }

    public static void setContext(Context base) {
        // A null base clears the field; a base with no application context is kept as is.
        Context app = base == null ? null : base.getApplicationContext();
        context = app != null ? app : base;
    }

    public static void setApplication(Application app) {
        application = app;
        // Fills the context only when none is set, so one from setContext wins.
        if (context == null) {
            context = app;
        }
    }

    public static Context getContext() {
        // Both are null before init, so callers such as getPackageName would then throw
        // NullPointerException.
        return context != null ? context : application;
    }





    public static Application getApplication() {
        return application;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getName() {
        return getPackageName();
    }

    public static String getKey() {
        return getPackageName();
    }

    public static String getAccountKey() {
        return getPackageName();
    }

    public static String getPrefsPrefix() {
        return getPackageName();
    }




    /** The app's default preference file, as PreferenceManager names it. */
    public static String getPreferencesName() {
        // E.g. package "a.b" gives "a.b_preferences".
        return getPrefsPrefix() + "_preferences";
    }



    public static SharedPreferences getSharedPreferences(int mode) {
        return getContext().getSharedPreferences(getPreferencesName(), mode);
    }


    /** Whether the app clears its image cache when the system is short of memory; on unless set off. */
    public static boolean isMemoryClearEnabled() {
        // A missing key reads as true.
        return getSharedPreferences(Context.MODE_PRIVATE).getBoolean("memory_clear_enabled", true);
    }

    public static String getMainProcessName() {
        return getPackageName();
    }

    /**
     * Synchronized so concurrent first calls resolve the name once; the static cache lasts for the
     * process.
     */
    public static synchronized String getProcessName() {
        if (processName == null) {
            processName = readProcessName();
        }
        return processName;
    }


    public static boolean isMainProcess() {
        // True only when the process name equals the package name.
        return getMainProcessName().equals(getProcessName());
    }

    public static boolean isCurrentProcess(String name) {
        // A null name gives false.
        return name != null && name.equals(getProcessName());
    }

    /** Whether a process of this app with the given name is running. */
    public static boolean isProcessRunning(String name) {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // No ActivityManager or no list gives false.
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName != null && info.processName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String readProcessName() {
        // API 28 and up report the name directly.
        if (Build.VERSION.SDK_INT >= 28 && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        // Otherwise the entry whose pid is this process's pid gives the name.
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Last lookup: the command line holds the name ended by a zero byte. Up to 256 bytes are
        // read and cut at the first zero, e.g. "a.b:push" then 0 gives "a.b:push". An empty read
        // returns -1, so end stays 0 and the result is "".
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8");
        } catch (Exception e) {
            // Any failure falls back to the package name, which makes isMainProcess true.
            return getPackageName();
        }
    }
}
