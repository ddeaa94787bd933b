package com.dorvinia.lizhifm.share.qq.utils;

import android.util.Base64;

import com.dorvinia.lizhifm.share.base.utils.ShareContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The QQ SDK shares local image files only: decodes a Base64 image into a file of the app's cache
 * and gives its path (null when it cannot be written).
 */
public class QqImageEncoder {
    public static String saveToFile(String base64Image) {
        File file = new File(ShareContext.getContext().getExternalCacheDir() != null
                ? ShareContext.getContext().getExternalCacheDir() : ShareContext.getContext().getCacheDir(),
                "qq_share_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(Base64.decode(base64Image, Base64.DEFAULT));
            return file.getAbsolutePath();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
