package com.dorvinia.audio.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StreamUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;

@NBSInstrumented
public class ImageUtils {

    /**
     * Size of the 16 KB BitmapFactory temp storage that each decode allocates for itself.
     */
    private static final byte[] decodeBuffer = new byte[16384];

    /** An exception wrapping lower-level errors encountered while attempting to decode an image. */
    public static class ImageException extends Exception {
        public ImageException() {
            super();
        }

        public ImageException(String description) {
            super(description);
        }

        public ImageException(String description, Throwable cause) {
            super(description, cause);
        }
    }

    /**
     * Computes the power-of-two scale denominator, halving the dimensions while half of the larger one still exceeds the limit. Returns the denominator, suitable for use with
     * {@link android.graphics.BitmapFactory.Options#inSampleSize}.
     */
    private static int computeSampleSize(int imageWidth, int imageHeight, int limit) {
        int width = imageWidth;
        int height = imageHeight;
        int r = 1;
        while (Math.max(width >> 1, height >> 1) > limit) {
            r *= 2;
            width >>= 1;
            height >>= 1;
        }

        LogUtils.debug("Original dimensions = %d x %d, Max dimension = %d, Scale = %d", imageWidth, imageHeight, limit, r);
        return r;
    }

    /**
     * Decodes an image from the given file, safely downsampling if necessary in order to avoid OutOfMemoryError problems. Returns null if the file does not contain a valid image.
     */
    public static Bitmap decodeImage(File path, int maxDimension) throws ImageException {
        // Retries on OutOfMemoryError stop once a side would reach 480 px or less.
        return decodeImageScaled(path, maxDimension, 480);
    }

    /**
     * Decodes an image from the given file, safely downsampling if necessary in order to avoid OutOfMemoryError problems. Returns null if the file does not contain a valid image.
     */
    public static Bitmap decodeImageScaled(File path, int maxDimension, int minDimension) throws ImageException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[decodeBuffer.length];
        int width;
        int height;
        // First, read the image dimensions --- and return immediately if
        // it's not an image!
        FileInputStream fis = null;
        try {
            // In bounds-only mode no pixels are allocated. outWidth and outHeight are filled in,
            // or left at -1 if the data is not an image.
            options.inJustDecodeBounds = true;
            fis = new FileInputStream(path);
            NBSBitmapFactoryInstrumentation.decodeStream(fis, null, options);
            width = options.outWidth;
            height = options.outHeight;
        } catch (Exception ex) {
            throw new ImageException("Unable to decode image dimensions. File = " + path, ex);
        } finally {
            StreamUtils.closeQuietly((Closeable) fis);
        }

        // Returning null here, rather than throwing, is how callers learn the file is not an
        // image.
        if (width == -1 || height == -1)
            return null;

        int scale = computeSampleSize(width, height, maxDimension);
        Bitmap bitmap = null;
        // Try to decode bitmap, downsampling further on OutOfMemoryError
        do {
            try {
                // The options object is reused from the bounds pass, so bounds-only mode must be
                // switched off.
                options.inJustDecodeBounds = false;
                options.inSampleSize = scale;
                options.inPurgeable = true;
                options.inInputShareable = true;
                fis = new FileInputStream(path);
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(fis, null, options);
                if (bitmap == null) {
                    return null;
                }
                LogUtils.debug("Successfully decoded %d x %d bitmap using scale = %d", width, height, scale);
            } catch (OutOfMemoryError e) {
                LogUtils.warn(e, "OutOfMemoryError: Cannot decode bitmap -- original dimensions = %d x %d, scale = %d, attempting to downsample even " + "more ...", width,
                        height, scale);
                System.gc();
                scale *= 2;
            } catch (Exception e) {
                throw new ImageException("Unable to decode image. File = " + path, e);
            } finally {
                StreamUtils.closeQuietly((Closeable) fis);
            }
        } while (bitmap == null && width / scale > minDimension && height / scale > minDimension);

        System.gc();

        if (bitmap == null) {
            String msg = "Unable to decode bitmap due to repeated OutOfMemoryErrors -- original dimensions = " + width + " x " + height + ", scale = " + scale;
            LogUtils.error(msg);
            throw new ImageException(msg);
        }

        // Only EXIF orientations 6, 3 and 8 rotate the image. Mirrored or missing orientations
        // return it unchanged.
        int rotate = readExifRotation(path.toString());
        Bitmap ret;
        if (rotate > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            ret = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            ret = bitmap;
        }

        // The source bitmap is recycled only when a rotated copy replaced it. It is never the
        // bitmap being returned.
        if (bitmap != ret) {
            bitmap.recycle();
        }
        return ret;
    }

    /**
     * Attemps to read the Exif orientation of the given file using a {@link ExifInterface} object.
     * @return Orientation as degrees of compensation required to view image right-side up (0, 90, 180, 270); 0 if it cannot be read
     */
    public static int readExifRotation(String path) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt("Orientation", -1);
            if (orientation != -1) {
                switch (orientation) {
                case 6:
                    rotate = 90;
                    break;

                case 3:
                    rotate = 180;
                    break;

                case 8:
                    rotate = 270;
                    break;
                }
            }
        } catch (Exception ex) {
            LogUtils.error("cannot read exif");
        }
        return rotate;
    }

}
