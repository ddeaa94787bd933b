package com.dorvinia.lizhifm.rds.Persistence;

import android.content.Context;

import com.dorvinia.lizhifm.rds.Util.RDSPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps reports that wait to be sent, a line each, in a file per kind; a file past the size limit is
 * started anew.
 */
public class RDSPersistence {

    private static File file(Context context, String type) {
        File dir = new File(context.getFilesDir(), "rds");
        dir.mkdirs();
        return new File(dir, type + ".cache");
    }

    public static synchronized void saveData(Context context, String type, String data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        File f = file(context, type);
        boolean append = f.length() + data.length() < RDSPreferences.maxCacheFileSize;
        try (FileWriter writer = new FileWriter(f, append)) {
            writer.write(data.replace('\n', ' '));
            writer.write('\n');
        } catch (IOException ignored) {
            // a report that can't be kept is lost, as one that fails to send with no space would be
        }
    }

    /** What waits of this kind; null when nothing does. */
    public static synchronized String readData(Context context, String type) {
        File f = file(context, type);
        if (!f.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void clearData(Context context, String type) {
        file(context, type).delete();
    }
}
