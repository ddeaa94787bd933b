package com.dorvinia.lizhifm.common.base.utils;

import android.graphics.BitmapFactory;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

import java.io.File;

/** Wraps picture files as BaseMedia for upload. */
public class PhotoTools {

    /** A BaseMedia for the picture file: its path, size in bytes, format and pixel size. */
    public static BaseMedia createBaseMedia(File file) {
        BaseMedia media = new BaseMedia();
        media.originPath = file.getAbsolutePath();
        media.size = file.length();
        String name = file.getName();
        media.format = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.originPath, options);
        media.width = options.outWidth;
        media.height = options.outHeight;
        return media;
    }

    public static BaseMedia toBaseMedia(String path) {
        return createBaseMedia(new File(path));
    }
}
