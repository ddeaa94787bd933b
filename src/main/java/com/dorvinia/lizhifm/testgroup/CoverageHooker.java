/*
 * Replaces, by reflection, the Instrumentation held by the platform's ActivityThread: a
 * CoverageInstrumentation when CoverageSettings enables hooking, or the first non-coverage
 * instance seen when it does not. install re-reads the setting, installs the crash handler only
 * when enabled, swaps the instance, then calls onCreate on the chosen one. setEnabled only stores
 * the setting; the swap happens on the next replaceInstrumentation.
 */
package com.dorvinia.lizhifm.testgroup;

import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.testgroup.hook.CoverageCrashHandler;
import com.dorvinia.lizhifm.testgroup.hook.CoverageInstrumentation;
import com.dorvinia.lizhifm.testgroup.activitycoverage.CoverageSettings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射替换 ActivityThread 中的 Instrumentation。
 */
public class CoverageHooker {
    private static String TAG = "Hooker";
    private static Instrumentation instrumentation;
    /**
     * First Instrumentation found in ActivityThread that is not a CoverageInstrumentation;
     * captured once and reused when hooking is off.
     */
    private static Instrumentation originalInstrumentation;
    /**
     * Read once when the class loads; install and setEnabled read it again.
     */
    private static boolean enabled = CoverageSettings.isHookInstrumentation();

    public static void install(Application application) {
        enabled = CoverageSettings.isHookInstrumentation();

        if (enabled) {
            // 拦截全局异常
            Thread.setDefaultUncaughtExceptionHandler(CoverageCrashHandler.getInstance());
        }

        // The swap runs first so instrumentation is assigned before onCreate; with hooking off,
        // onCreate goes to the saved original or a fresh plain Instrumentation.
        replaceInstrumentation();

        // 初始化 Instrumentation
        instrumentation.onCreate(new Bundle());
    }

    /**
     * When disabled, the original system Instrumentation is put back in place of the coverage one.
     */
    public static void replaceInstrumentation() {
        if (enabled) {
            LzLogger.tag(TAG).i("替换成LZInstrumentation");
            instrumentation = new CoverageInstrumentation();
        } else {
            LzLogger.tag(TAG).i("恢复Instrumentation");
            instrumentation = new Instrumentation();
        }

        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            // currentActivityThread is static, so invoke gets null as its target.
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            Instrumentation current = (Instrumentation) mInstrumentationField.get(activityThread);
            // Only a non-coverage instance is saved, so a later call never stores the hook as the
            // original.
            if (originalInstrumentation == null && !(current instanceof CoverageInstrumentation)) {
                originalInstrumentation = current;
            }
            // When disabling, the saved original replaces the fresh Instrumentation created above.
            if (!enabled && originalInstrumentation != null) {
                instrumentation = originalInstrumentation;
            }
            mInstrumentationField.set(activityThread, instrumentation);
        } catch (Exception e) {
            // Reflection failures are printed and swallowed; by then the static instrumentation
            // field has already been reassigned.
            e.printStackTrace();
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        // The stored setting is read back rather than using the argument directly.
        CoverageSettings.setHookInstrumentation(enabled);
        CoverageHooker.enabled = CoverageSettings.isHookInstrumentation();
    }
}
