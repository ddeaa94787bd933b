/*
 * Creates and drives an optional float-window manager class by reflection, so this code runs
 * whether or not that class is present. createFloatWindow returns an instance only when
 * SdkLogger's debug switch is on and the class loads. addActivity and removeActivity call that
 * instance's add(Activity) and remove(Activity). Callers must keep the returned Object and pass it
 * back, and a null instance turns both calls into no-ops. Reflective failures are logged and
 * swallowed, never thrown to the caller.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FloatWindowReflector {

    /**
     * The class is resolved by name on every call; nothing is cached.
     */
    private static Class getFloatWindowManagerClass() throws ClassNotFoundException {
        return Class.forName("com.fentenor.editor.AdhocFloatWindowManager");
    }

    public static Object createFloatWindow(Context context) {
        Object floatWindowManager = null;
        // With the debug switch off, no lookup is attempted and null is returned.
        if (SdkLogger.isDebugEnabled()) {
            Class clazz = null;

            try {
                clazz = getFloatWindowManagerClass();
            } catch (ClassNotFoundException e) {
                // A missing class returns null without logging, unlike the other failures below.
                return floatWindowManager;
            }


            try {
                // getConstructor finds only a public constructor taking exactly one Context.
                Constructor ctor = clazz.getConstructor(Context.class);
                // Any failure in this block leaves the result null.
                floatWindowManager = ctor.newInstance(context);
            } catch (NoSuchMethodException e) {
                AdhocLog.printError(e);
            } catch (InstantiationException e) {
                AdhocLog.printError(e);
            } catch (IllegalAccessException e) {
                AdhocLog.printError(e);
            } catch (InvocationTargetException e) {
                AdhocLog.printError(e);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }

        }
        return floatWindowManager;
    }

    public static void addActivity(Object floatWindowManager, Activity activity) {
        if (floatWindowManager != null) {
            Class clazz = null;
            Method method = null;
            try {
                clazz = getFloatWindowManagerClass();
                method = clazz.getMethod("add", android.app.Activity.class);
                // An exception thrown inside add arrives wrapped in InvocationTargetException; it
                // is logged, not rethrown.
                method.invoke(floatWindowManager, activity);
            } catch (ClassNotFoundException e) {
                AdhocLog.printError(e);
            } catch (NoSuchMethodException e) {
                AdhocLog.printError(e);
            } catch (IllegalAccessException e) {
                AdhocLog.printError(e);
            } catch (InvocationTargetException e) {
                AdhocLog.printError(e);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }
        }
    }

    public static void removeActivity(Object floatWindowManager, Activity activity) {
        if (floatWindowManager != null) {
            Class clazz = null;
            Method method = null;
            try {
                clazz = getFloatWindowManagerClass();
                // The method name and the Activity parameter type must match the manager class
                // exactly, or NoSuchMethodException is logged.
                method = clazz.getMethod("remove", android.app.Activity.class);
                method.invoke(floatWindowManager, activity);
            } catch (ClassNotFoundException e) {
                AdhocLog.printError(e);
            } catch (NoSuchMethodException e) {
                AdhocLog.printError(e);
            } catch (IllegalAccessException e) {
                AdhocLog.printError(e);
            } catch (InvocationTargetException e) {
                AdhocLog.printError(e);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }
        }
    }
}
