package com.dorvinia.audio.player.util;

import com.dorvinia.audio.player.conn.HttpConnectionTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.Md5Utils;

import java.io.File;
import java.util.LinkedList;

/**
 * The files that online programmes download into, one for each url in the cache's "onlineTmp/" folder, where
 * a programme played again is found. The last few recorded are kept; older ones are deleted.
 */
public class OnlineTempFileUtils {
    private static final int KEEP = 5;
    private static final LinkedList<String> recorded = new LinkedList<>();

    private static File dir() {
        File dir = new File(PathManager.getCachePath(), "onlineTmp");
        dir.mkdirs();
        return dir;
    }

    public static String getTempFilePath(String url) {
        return new File(dir(), Md5Utils.getMd5(url)).getAbsolutePath();
    }

    public static String getCacheFilePath(String url) {
        return getTempFilePath(url);
    }

    /** Notes a new download file; the oldest beyond the last few are deleted. */
    public static synchronized void recordTempFile(String url) {
        recorded.remove(url);
        recorded.addLast(url);
        while (recorded.size() > KEEP) {
            deleteTempFile(recorded.removeFirst());
        }
    }

    public static synchronized void deleteTempFile(String url) {
        String path = getTempFilePath(url);
        new File(path).delete();
        HttpConnectionTask.forget(path);
    }

    public static void clearTempFile(String url) {
        deleteTempFile(url);
    }

    /** Deletes every download file but the one of the given url. */
    public static synchronized void clearCache(String keepUrl) {
        String keep = keepUrl == null ? null : getTempFilePath(keepUrl);
        File[] files = dir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.getAbsolutePath().equals(keep)) {
                    f.delete();
                    HttpConnectionTask.forget(f.getAbsolutePath());
                }
            }
        }
        recorded.clear();
        if (keepUrl != null) {
            recorded.add(keepUrl);
        }
    }
}
