package com.dorvinia.lizhifm.common.base.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Encoding of pictures for upload. */
public class MediaUtils {

    private static final int COVER_QUALITY = 80;

    /** The bitmap as JPEG bytes, for a cover picture to upload. */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, COVER_QUALITY, out);
        return out.toByteArray();
    }
}
