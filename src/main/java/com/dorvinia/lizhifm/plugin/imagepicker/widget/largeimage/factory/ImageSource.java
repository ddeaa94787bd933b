package com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A picture file for LargeImageView: reads its size and decodes it no larger than asked.
 */
public class ImageSource {

    private final String path;

    public ImageSource(String path) {
        this.path = path;
    }

    public ImageSource(File file) {
        this(file.getAbsolutePath());
    }

    /** Width and height of the picture, or {0, 0} when it can't be read. */
    public int[] readSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Decodes the picture at the largest power-of-two reduction that still covers maxWidth x
     * maxHeight; null when the file is not a picture.
     */
    public Bitmap decode(int maxWidth, int maxHeight) {
        int[] size = readSize();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && size[0] / (options.inSampleSize * 2) >= maxWidth
                && size[1] / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
