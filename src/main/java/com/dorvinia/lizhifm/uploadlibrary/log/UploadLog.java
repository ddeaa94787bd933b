/*
 * Appends timestamped lines to an upload log file under the app's files path and echoes each line
 * through LogUtils. log calls ensureWriter first, which creates the missing folders and file and
 * opens one shared append-mode PrintWriter that later calls reuse.
 */
package com.dorvinia.lizhifm.uploadlibrary.log;

import android.text.format.DateFormat;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class UploadLog {

    private static final String logPath = PathUtils.filesPath + "upload/upload_log.txt";

    /**
     * Shared by every log call and opened at most once by ensureWriter.
     */
    private static PrintWriter writer = null;

    public static void log(String msg) {
        ensureWriter();
        // Prefixing the thread name lets lines from concurrent upload threads be told apart.
        msg = String.format("%s %s", Thread.currentThread().getName(), msg);
        long curtime = System.currentTimeMillis();
        // Millisecond part of the time, 0 to 999; for example 7 becomes 007 and 45 becomes 045.
        long mss = curtime % (long) (1000);
        String mmms = null;

        // pad milliseconds to three digits
        if (mss >= 100) {
            mmms = String.valueOf(mss);
        } else if (mss >= 10) {
            mmms = "0" + mss;
        } else {
            mmms = "00" + mss;

        }

        // In Android's DateFormat, kk gives the hour as 01 to 24.
        CharSequence cs = DateFormat.format("yyyy-MM-dd kk:mm:ss", curtime);
        StringBuilder sb = new StringBuilder(cs.toString() + "." + mmms + " ");
        sb.append(msg);

        LogUtils.error("UploadLog log=%s", sb.toString());
        try {
            writer.println(sb.toString());
            // Flushing after each line sends the entry to the file at once instead of leaving it
            // buffered.
            writer.flush();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * synchronized so two threads cannot both open a writer; the true flag on FileWriter appends
     * to an existing log instead of truncating it.
     */
    private static synchronized void ensureWriter() {
        File log = new File(logPath);
        if (!log.exists()) {
            log.getParentFile().mkdirs();
            try {
                log.createNewFile();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
        if (log.exists()) {
            try {
                if (writer == null) {
                    FileWriter fw = new FileWriter(log, true);
                    writer = new PrintWriter(fw);
                }
            } catch (FileNotFoundException e) {
                LogUtils.error(e);
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
    }

}
