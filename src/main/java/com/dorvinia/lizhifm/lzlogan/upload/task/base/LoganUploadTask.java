/*
 * Uploads each path given to retryCachedUploads in turn, and skips any path that is not a regular
 * file. Each file gets a fresh random uuid. Its kind follows tag: an empty tag gives TYPE_LOG with
 * buildLogUploadUrl, and any other tag gives TYPE_FILE with buildThirdUploadUrl. LzLogger hears of
 * the start before the post, then of success or failure, and the optional callback hears the same
 * outcome right after. The class is abstract and retryCachedUploads is protected, so subclasses
 * drive it with their own file lists.
 */
package com.dorvinia.lizhifm.lzlogan.upload.task.base;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.lzlogan.upload.UploadCallback;
import com.dorvinia.lizhifm.lzlogan.upload.UploadUrlBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Posts log files to the log server one by one; a file from the cache folder that went up is deleted, one
 * that didn't stays for the next try. The upload listener and the callback hear of each file.
 */
public abstract class LoganUploadTask {
    public static final int TYPE_LOG = 1;
    public static final int TYPE_FILE = 2;

    protected String tag = "";

    /** Files uploaded under a tag go to the server's other-files address. */
    public void setTag(String tag) {
        // Null becomes empty, so the tag.isEmpty() check in the upload loop never meets null.
        this.tag = tag == null ? "" : tag;
    }

    protected void retryCachedUploads(String[] files, UploadCallback callback) {
        for (String path : files) {
            File file = new File(path);
            if (!file.isFile()) {
                continue;
            }
            String uuid = UUID.randomUUID().toString();
            int type = tag.isEmpty() ? TYPE_LOG : TYPE_FILE;
            LzLogger.onUploadStart(type, uuid, path);
            String url = type == TYPE_LOG ? UploadUrlBuilder.buildLogUploadUrl(file, tag)
                    : UploadUrlBuilder.buildThirdUploadUrl(file, tag);
            try {
                post(url, file);
                String cachePath = LzLogger.getConfig().getCachePath();
                // Only a file under the configured cache folder is deleted after a good upload;
                // files elsewhere are kept, and a failed upload keeps every file for a later call.
                if (cachePath != null && file.getAbsolutePath().startsWith(new File(cachePath).getAbsolutePath())) {
                    file.delete();
                }
                LzLogger.onUploadSuccess(type, uuid, path);
                if (callback != null) {
                    callback.onSuccess(path);
                }
            } catch (IOException e) {
                LzLogger.onUploadFailure(type, uuid, path, e.toString());
                if (callback != null) {
                    callback.onFailure(path, e.toString());
                }
            }
        }
    }

    private static void post(String url, File file) throws IOException {
        // An empty URL fails as an IOException, so it goes through the same failure reporting as a
        // network error.
        if (url.isEmpty()) {
            throw new IOException("no upload url for " + file);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            int code = conn.getResponseCode();
            // Any 2xx code counts as success: 204 / 100 is 2, while 304 gives 3 and fails.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
        } finally {
            conn.disconnect();
        }
    }
}
