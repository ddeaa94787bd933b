package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The file where a crash leaves its time, for the next start to upload the logs around it.
 */
public class CrashTimestampFile {
    public static final String path = Environment.getExternalStorageDirectory().getPath()
            + "/183/Lizhipai/Logan/crash_timestamp";

    /** Writes the time, in milliseconds, as the file's one line. */
    public static void write(long timestamp) throws IOException {
        java.io.File file = new java.io.File(path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file, false)) {
            writer.write(String.valueOf(timestamp));
        }
    }
}
