package com.dorvinia.lizhifm.share.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Calls a static, argument-less method of a platform plug-in class by name; a plug-in that is not
 * in this build is skipped.
 */
public class PluginInjector {
    public static void inject(String className, String methodName) {
        try {
            Class.forName(className).getMethod(methodName).invoke(null);
        } catch (ClassNotFoundException e) {
            LogUtils.warn("share plug-in %s is not in this build", className);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
