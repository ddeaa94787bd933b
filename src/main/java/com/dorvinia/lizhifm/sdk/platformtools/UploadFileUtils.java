package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where resumable uploads keep their progress, and the digest that names a progress file.
 */
public class UploadFileUtils {
    private static String recorderPath;

    /** Makes the folder for upload progress, in the app's cache. */
    public static void initialize() {
        File dir = new File(AppContext.getContext().getCacheDir(), "upload_recorder");
        dir.mkdirs();
        recorderPath = dir.getAbsolutePath();
    }

    public static String getRecorderPath() {
        if (recorderPath == null) {
            initialize();
        }
        return recorderPath;
    }

    public static byte[] md5Bytes(String text) throws NoSuchAlgorithmException, java.io.UnsupportedEncodingException {
        return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    }
}
