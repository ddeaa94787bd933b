/*
 * Builds one zip per arrange() call in the configured cache folder from the paths UploadHelper
 * gives for the current time, and lists the zips waiting there for upload. Both methods read the
 * cache path from LzLogger's active Config, so arrange does nothing and getUploadFiles returns an
 * empty array until that path is set.
 */
package com.dorvinia.lizhifm.lzlogan.logfile.arrange;

import android.content.Context;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.lzlogan.upload.UploadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Gets log files ready to upload: arrange() zips today's and yesterday's logs into the cache folder, where
 * they stay until an upload goes through; getUploadFiles() lists what waits there.
 */
public class LogFileArranger {
    private static LogFileArranger instance;

    private LogFileArranger() {
    }

    public static synchronized LogFileArranger getInstance(Context context) {
        if (instance == null) {
            instance = new LogFileArranger();
        }
        return instance;
    }

    public void arrange() throws IOException {
        String[] logs = UploadHelper.getRecentLogPaths(System.currentTimeMillis());
        String cachePath = LzLogger.getConfig().getCachePath();
        if (logs == null || cachePath == null) {
            return;
        }
        File dir = new File(cachePath);
        dir.mkdirs();
        // The current millisecond in the name gives each call its own zip instead of overwriting
        // the last.
        File zip = new File(dir, "logs_" + System.currentTimeMillis() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buf = new byte[8192];
            for (String path : logs) {
                File log = new File(path);
                // Entries are named folder/file, so logs with the same name in different folders
                // do not clash inside the zip.
                out.putNextEntry(new ZipEntry(log.getParentFile().getName() + "/" + log.getName()));
                // A missing or unreadable log throws IOException out of arrange, and the zip
                // stream is still closed by its try-with-resources.
                try (InputStream in = new FileInputStream(log)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }

    public String[] getUploadFiles() {
        String cachePath = LzLogger.getConfig().getCachePath();
        File[] files = cachePath == null ? null : new File(cachePath).listFiles();
        List<String> paths = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                // Only regular files ending in .zip count, the kind arrange writes.
                if (f.isFile() && f.getName().endsWith(".zip")) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        // An empty array, never null, when nothing waits or no cache path is set.
        return paths.toArray(new String[0]);
    }
}
