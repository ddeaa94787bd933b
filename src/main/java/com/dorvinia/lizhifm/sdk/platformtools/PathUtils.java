/*
 * Builds the app's storage paths as static strings when the class loads. It combines
 * resource-defined root and app folder names with the external storage root and the app's internal
 * files directory. Methods choose the cache location by storage availability and create
 * native-crash folders on demand.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径工具类
 */
public class PathUtils {

    /**
     * These initialisers call AppContext.getContext() when the class loads, so it must return a
     * context before PathUtils is first used.
     */
    public static final String rootPath = AppContext.getContext().getString(R.string.root_path);

    public static final String appPath = AppContext.getContext().getString(R.string.app_path);

    public static final String appRootPath = String.format("", rootPath, appPath);

    public static final String internalFilesPath = AppContext.getContext().getFilesDir().getAbsolutePath()
            + String.format("", appPath);

    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + appRootPath + "/";

    /**
     * The external folders share one layout: the storage root, then appRootPath, then a named
     * subfolder with a trailing slash.
     */
    public static final String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + appRootPath
            + "/Caches/";

    public static final String filesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + appRootPath
            + "/Files/";

    public static final String backupsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + appRootPath
            + "/Backups/";

    public static final String animResPath = Environment.getExternalStorageDirectory().getAbsolutePath() + appRootPath
            + "/AnimRes/";

    public static final String zipPath = animResPath + "ZIP/";

    public static final String animResBasePath = animResPath + "";

    /** 内部存储下的应用目录 */
    public static String getInternalAppPath() {
        return internalFilesPath + appPath + "";
    }

    /**
     * @return 获取缓存目录，优先使用外部存储器
     */
    public static String getCachePath() {
        // Uses the external cache folder when DeviceUtils reports external storage as writable,
        // and otherwise the app's internal cache directory. Both results end with a slash.
        return DeviceUtils.isExternalStorageWritable() ? cachePath : AppContext.getContext().getCacheDir().getAbsolutePath()
                + "/";
    }

    /**
     * 获取native crash目录，不存在则创建
     */
    public static String getNativeCrashPath(String sdk, int crashIndex) {
        // crashIndex selects from crashModules and must be 0 to 2, or an
        // ArrayIndexOutOfBoundsException is thrown. For example, sdk "a" with index 1 gives the
        // cache path followed by native_crash/a/record/.
        String path = getCachePath() + "native_crash/" + sdk + "/" + crashModules[crashIndex] + "/";
        File file = new File(path);
        // The folder and any missing parent folders are created when absent.
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }

    public static String getNativeCrashRoot() {
        String path = getCachePath() + "native_crash/";
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }


    private static final String[] crashModules = {
            "player",
            "record",
            "liveplayer"
    };


}
