/*
 * Loads a native library by name, first with System.loadLibrary and, if that throws, by absolute
 * path under the app's data lib folder. When both attempts fail it builds a report with both error
 * messages and whether the file exists and how large it is. The report is raised as an assertion
 * only when asserting is on.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.File;

import junit.framework.Assert;

/**
 * 类库加载辅助工具类
 */
public class LibraryLoader {

    public static void loadLibrary(String libName) {
        loadLibrary(libName, true);
    }

    public static void loadLibrary(String libName, boolean isAssert) {
        if (isAssert) {
            // With asserting on, an empty name fails here before any load is tried.
            Assert.assertFalse("Lib name is null", DeviceUtils.isEmpty(libName));
        }
        try {
            System.loadLibrary(libName);
        } catch (Error loadException) {
            LogUtils.error("Load [%s] failed", libName);
            if (libPath == null) {
                // The fallback folder is built once from the package name and cached in the static
                // libPath.
                libPath = "/data/data/" + AppContext.getContext().getPackageName() + "/lib/";
            }
            String path = libPath + "lib" + libName + "";
            try {
                System.load(path);
            } catch (Error retryLoadException) {
                StringBuilder sb = new StringBuilder();
                sb.append("Load:[").append(libName).append("] failed");
                sb.append("").append(loadException.getMessage()).append("]");
                sb.append("").append(retryLoadException.getMessage()).append("]");
                File file = new File(path);
                sb.append(" file [exist:" + file.exists());
                if (file.exists()) {
                    sb.append(" len:" + file.length());
                }
                sb.append("]");
                // With asserting off, a double failure is silent apart from the earlier error log.
                if (isAssert) {
                    Assert.assertTrue(sb.toString(), false);
                }
            }
        }
    }

    private static String libPath = null;
}
