package com.dorvinia.lizhifm.lzlogan.tree;

import android.util.Log;

import com.dianping.logan.b.a;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Appends lines to files in a folder for each day under the configured save path, named as the upload looks
 * them up, while saving is on: a new file once one passes the configured size, and the oldest of the day
 * deleted when there are more than the configured number.
 */
public class FileTree implements LzLogger.Tree {
    private static final char[] LEVELS = {'?', '?', 'V', 'D', 'I', 'W', 'E', 'A'};
    private final SimpleDateFormat lineTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private Writer writer;
    private File file;

    @Override
    public synchronized void log(int priority, String tag, String message) {
        LzLogger.Config config = LzLogger.getConfig();
        if (!config.isSave() || config.getSavePath() == null) {
            return;
        }
        try {
            String day = a.a(System.currentTimeMillis());
            if (writer == null || file.length() >= config.getFileSize() || !day.equals(file.getParentFile().getName())) {
                open(config);
            }
            writer.write(lineTime.format(new Date()) + " " + LEVELS[Math.min(priority, 7)] + "/" + tag
                    + " [" + Thread.currentThread().getName() + "] " + message + "\n");
        } catch (IOException e) {
            Log.w("FileTree", e);
        }
    }

    public synchronized void flush() {
        if (writer != null) {
            try {
                writer.flush();
            } catch (IOException e) {
                Log.w("FileTree", e);
            }
        }
    }

    private void open(LzLogger.Config config) throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
        File dir = new File(config.getSavePath(), a.a(System.currentTimeMillis()));
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".log");
        writer = new FileWriter(file, true);
        File[] files = dir.listFiles();
        if (files != null && files.length > config.getFileNum()) {
            Arrays.sort(files);
            for (int i = 0; i < files.length - config.getFileNum(); i++) {
                files[i].delete();
            }
        }
    }
}
