/*
 * Stops the external image cache directory from growing past a limit. Both trim methods post a
 * check to a private background thread, to run five seconds later. If the folder is over 200MB, or
 * free external space is under 200MB, clearOldFiles deletes files in listing order until all but
 * about a tenth of the Glide disk cache size is freed. It then records the freed size and posts a
 * DisCacheClearEvent on the default EventBus.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.format.Formatter;

import com.dorvinia.lizhifm.library.GlideImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DiskCacheUtil {
    /**
     * The amount of data kept after a clear; for example, if maxDiskCacheSize were 250MB, 25MB
     * would remain.
     */
    private static final long keepSize = GlideImageLoader.maxDiskCacheSize / 10;//清理保留 总空间的 1/10

    /**
     * The formatted size from the last clear that freed anything; it stays an empty string until
     * one does.
     */
    public static String lastClearSize = "";

    public static volatile DiskCacheUtil instance=null;

    private Handler handler;

    private String cachePath = "";

    /**
     * get instance
     */
    public static DiskCacheUtil getInstance() {
        if (instance == null) {
            synchronized (DiskCacheUtil.class) {
                if (instance == null) {
                    instance = new DiskCacheUtil();
                }
            }
        }
        return instance;
    }

    private DiskCacheUtil()  {

        cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/183/LizhiPai/Caches/Image/";
        // The thread is started once per instance and nothing here stops it; every trim runs on
        // it, so trims run one after another.
        HandlerThread handlerThread = new HandlerThread("DiskCacheUtilThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public void trimCacheIfOverLimit(final Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Walks the whole folder on the background thread, not on the caller's thread.
                if ( FileUtils.getFolderSize(new File(cachePath))>209715200L) {// 200MB
                    clearOldFiles(cachePath,context);
                }
            }
        },5*1000);

    }

    public void trimCacheIfLowStorage(final Context context) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( getUsableSpace2()<209715200L) {// 200MB
                    clearOldFiles(cachePath,context);
                }
            }
        },5*1000);

    }
    private long getUsableSpace2() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
    private void clearOldFiles(String path,Context context) {

        long sumClear = 0;
        // size is read once before any deletion. The loop stops deleting once freed bytes reach
        // size - keepSize; for example, with size 300MB and keepSize 20MB, files are removed until
        // at least 280MB is freed, and the last file can overshoot.
        long size = FileUtils.getFolderSize(new File(cachePath));

        File[] temps;

        temps = FileUtils.listFiles(path);
        if (temps == null || temps.length == 0) {
            return;
        }

        for (File file : temps) {
            if (sumClear < size - keepSize) {
                sumClear += file.length();
                file.delete();
            }
        }

        // Nothing is recorded or posted when no bytes were counted as cleared.
        if (sumClear != 0) {
            lastClearSize = Formatter.formatFileSize(context, sumClear);
            EventBus.getDefault().post(new DisCacheClearEvent(Formatter.formatFileSize(context, sumClear)));
        }

    }

    public class DisCacheClearEvent{

        public String clearSize;

        public DisCacheClearEvent(String value){
            clearSize = value;
        }
    }

}
