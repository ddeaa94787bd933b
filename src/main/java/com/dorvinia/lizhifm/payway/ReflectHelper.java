/*
 * Calls a public, no-argument static method given its class name and method name. A missing class,
 * a missing method, or an access or invocation error is logged at warn level and swallowed, so the
 * caller simply continues.
 */
package com.dorvinia.lizhifm.payway;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectHelper {

    static Class loadClass(final String clsClassName) {
        Class<?> cls = null;
        try {
            cls = Class.forName(clsClassName);
        } catch (ClassNotFoundException e) {
            LogUtils.warn(e);
        }
        return cls;
    }

    static Method findMethod(final Class cls, final String methodName) {
        if (cls != null) {
            try {
                // getMethod finds only public methods, inherited ones included, and with no
                // parameter types given it matches a method taking no arguments.
                return cls.getMethod(methodName);
            } catch (NoSuchMethodException e) {
                LogUtils.warn(e);
            }
        }
        return null;
    }

    static void invokeStaticMethod(final String clsClassName, final String methodName) {
        final Class<?> cls = loadClass(clsClassName);
        if (cls == null) {
            LogUtils.debug("PayWay createMethod cls is null " + clsClassName);
            return;
        }
        final Method method = findMethod(cls, methodName);
        if (method == null) {
            LogUtils.debug("PayWay createMethod method is null " + clsClassName);
            return;
        }
        try {
            method.setAccessible(true);
            // The receiver is null because the method is static; an exception thrown inside the
            // target arrives wrapped in InvocationTargetException.
            method.invoke(null);
        } catch (IllegalAccessException e) {
            LogUtils.warn(e);
        } catch (InvocationTargetException e) {
            LogUtils.warn(e);
        }
    }

}
