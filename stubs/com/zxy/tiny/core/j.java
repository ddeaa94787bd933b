// Stand-in for the Tiny image compression library (com.zxy.tiny), which no registry serves; it compresses with android.graphics.
// The helper the code keeps as com.zxy.tiny.core.j: a(path) is the rotation, in degrees, that the image's EXIF asks for.
package com.zxy.tiny.core;

import android.media.ExifInterface;

import java.io.IOException;

public class j {
    public static int a(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
