/*
 * Keeps the on/off switches for the test-group tools in a private SharedPreferences file named
 * after the package name plus "_testgroup". Every setter rewrites the debug info file through
 * DebugInfoReporter, so the file matches the stored flags. The Activity coverage and Jacoco
 * setters also start or stop their collector before storing the flag, while the hook and memory
 * leak setters only store it. Readers fall back to the static defaults when a key was never
 * written.
 */
package com.dorvinia.lizhifm.testgroup.activitycoverage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.lang.ref.SoftReference;

/**
 * 管理各项目配置
 * 1、是否开启Instrumentation Hook
 * 2、是否开启ActivyityCoverage界面覆盖率UC统计
 * 3、是否开启Jacoco代码覆盖率统计
 * 4、是否开启LeakCanary内存泄漏检测
 *
 */

public class CoverageSettings {
    /**
     * Held softly so the preferences object can be collected under memory pressure; getPreferences
     * loads it again once the reference is cleared.
     */
    private static SoftReference<SharedPreferences> prefsCache;
    private static boolean defaultHookInstrumentation = false;//是否开启Instrumentation Hook
    private static boolean defaultActivityCoverage = false;//是否开启ActivyityCoverage界面覆盖率UC统计
    private static boolean defaultJacocoCoverage = false;//是否开启Jacoco代码覆盖率统计
    /**
     * The only default that is on: memory leak monitoring counts as enabled until a false value is
     * stored.
     */
    private static boolean defaultMemoryLeakMonitor = true;//是否开启LeakCanary【内存泄漏检测】

    private static SharedPreferences getPreferences() {
        SharedPreferences prefs;
        // Both checks are needed: the field is null before the first call, and get() returns null
        // after the collector has cleared the reference.
        if (null != prefsCache && null != prefsCache.get()) {
            prefs = prefsCache.get();
        } else {
            prefs = AppPrefs.prefs(AppContext.getPackageName() + "_testgroup", Context.MODE_PRIVATE);
            prefsCache = new SoftReference<>(prefs);
        }
        return prefs;
    }

    public static boolean getFlag(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public static void putFlag(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getFlag right after, such as those in DebugInfoReporter.fillDebugInfo, already sees the
        // new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setHookInstrumentation(boolean isOpen) {
        putFlag("hook_instrumentation", isOpen);
        // Runs after putFlag so that the reported open_hook entry shows the value just stored.
        DebugInfoReporter.dumpDebugInfo();
    }

    public static boolean isHookInstrumentation() {
        return getFlag("hook_instrumentation", defaultHookInstrumentation);
    }

    //ActivityCoverage界面覆盖率UC统计
    public static void setActivityCoverage(boolean isOpen) {
        // The collector is switched first and the flag stored afterwards; the debug info file is
        // then rewritten with the new value.
        if(isOpen){
            Log.d(ActivityCoverage.tag,"初始化ActivityCoverage界面覆盖率线程");
            ActivityCoverage.startCoverage();
        }else{
            Log.d(ActivityCoverage.tag,"停止ActivityCoverage界面覆盖率统计");
            ActivityCoverage.stopCoverage();
        }
        putFlag("open_activity_coverage", isOpen);
        DebugInfoReporter.dumpDebugInfo();
    }

    //ActivityCoverage界面覆盖率UC统计
    public static boolean isActivityCoverage() {
        return getFlag("open_activity_coverage", defaultActivityCoverage);
    }

    //Jacoco代码覆盖率统计
    public static void setJacocoCoverage(boolean isOpen) {
        // JacocoAgent.start() stops any running timer itself, so calling this with true twice
        // still leaves one timer.
        if(isOpen){
            Log.d(JacocoAgent.TAG,"开启定时任务：每隔一分钟写一次覆盖率数据");
            JacocoAgent.start();
        }else{
            Log.d(JacocoAgent.TAG,"停止Jacoco定时任务");
            JacocoAgent.stop();
        }
        putFlag("open_jacoco_coverage", isOpen);
        DebugInfoReporter.dumpDebugInfo();
    }

    //Jacoco代码覆盖率统计
    public static boolean isJacocoCoverage() {
        return getFlag("open_jacoco_coverage", defaultJacocoCoverage);
    }

    public static void setMemoryLeakMonitor(boolean isOpen) {
        // Only stores the flag; DebugInfoReporter.install and uninstall call this after their own
        // work.
        putFlag("memory_leak_monitor", isOpen);
        DebugInfoReporter.dumpDebugInfo();
    }

    public static boolean isMemoryLeakMonitor() {
        return getFlag("memory_leak_monitor", defaultMemoryLeakMonitor);
    }
}
