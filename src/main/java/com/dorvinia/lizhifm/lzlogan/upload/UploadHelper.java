/*
 * Static helpers for the log upload path: a config check that gates uploads, two collectors of
 * absolute log file paths from dated subdirectories of the configured save directory, a timestamp
 * range test, and a connectivity check. Both collectors look only one level down and add every
 * entry inside a matching directory. They return null rather than an empty array when nothing
 * matches, so callers must test for null.
 */
package com.dorvinia.lizhifm.lzlogan.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dianping.logan.b.a;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadHelper {
    /**
     * Uploads are enabled only when both config getters return true.
     */
    public static boolean isUploadEnabled() {
        return LzLogger.getConfig().getMeituLoganInit() && LzLogger.getConfig().getAppConfigUpload();
    }

    /**
     * 获取今天和前一天的日志文件路径
     *
     * @param todayDate 今天的时间戳
     */
    public static String[] getRecentLogPaths(long todayDate) {
        final String savePath = LzLogger.getConfig().getSavePath();
        final String todayFile = a.a(todayDate);
        // One day earlier is 86400000 ms (24 × 60 × 60 × 1000), so both names come from
        // millisecond timestamps passed to a.a.
        final String aDay = a.a(todayDate - 86400000L);
        File root = new File(savePath);
        File[] files;
        List<String> fileNames = null;
        // A missing save directory is created, and the method then returns null because fileNames
        // stays null.
        if (!root.exists()) {
            root.mkdirs();
        } else if ((files = root.listFiles()).length > 0) {
            fileNames = new ArrayList<>();
            for (File file : files) {
                if (file.isDirectory()) {
                    // Only directories named exactly like one of the two computed names contribute
                    // their entries.
                    if (file.getName().equals(todayFile) || file.getName().equals(aDay)) {
                        for (File log : file.listFiles()) {
                            fileNames.add(log.getAbsolutePath());
                        }
                    }
                }
            }
        }
        if (fileNames != null && fileNames.size() > 0) {
            return fileNames.toArray(new String[fileNames.size()]);
        }
        return null;
    }

    /**
     * 获取时间区间内的日志文件路径
     *
     * @param beginUploadTime 开始时间戳，格式为 10 位
     * @param endUploadTime   结束时间戳，格式为 10 位
     */
    public static String[] getLogPathsInRange(long beginUploadTime, long endUploadTime) {
        final String savePath = LzLogger.getConfig().getSavePath();
        File root = new File(savePath);
        if (!root.exists()) {
            root.mkdirs();
        }
        List<String> fileNames = new ArrayList<>();
        File[] listFiles = root.listFiles();
        if (listFiles.length > 0) {
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    // Each directory name is passed as a date (timeType true), so the range bounds
                    // must be in seconds.
                    if (isInRange(beginUploadTime, endUploadTime, file.getName(), true)) {
                        for (File log : file.listFiles()) {
                            fileNames.add(log.getAbsolutePath());
                        }
                    }
                }
            }
        }
        if (fileNames != null && fileNames.size() > 0) {
            return fileNames.toArray(new String[fileNames.size()]);
        } else {
            return null;
        }
    }

    /**
     * 判断时间是否在时间段内
     *
     * @param start    开始时间戳，10位
     * @param end      结束时间戳，10位
     * @param time     时间戳或日期
     * @param timeType 传入时间类型，时间戳为false，日期为true
     */
    public static boolean isInRange(long start, long end, String time, boolean timeType) {
        try {
            if (timeType) {
                long parseDate = (a.a(time) / 1000);
                return start <= parseDate && parseDate <= end;
            } else {
                // Both branches divide by 1000 to compare seconds with the 10-digit bounds,
                // inclusively; for example "1600000000123" gives 1600000000, which lies within
                // start 1600000000 and end 1600000100.
                long date = (Long.parseLong(time) / 1000);
                return start <= date && date <= end;
            }
        } catch (Exception e) {
            LzLogger.log(e.toString());
            return false;
        }
    }

    /**
     * 是否有可用的网络
     *
     * @return true 有网络，false 无网络
     */
    public static boolean isNetworkAvailable() {
        // Returns false when there is no context or no active network; otherwise the active
        // network's availability decides.
        if (LzLogger.getContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) LzLogger.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

}
