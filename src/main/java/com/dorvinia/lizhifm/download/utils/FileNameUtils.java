/*
 * Returns the last slash-separated segment of a path, so "a/b.mp3" gives "b.mp3". A null path, or
 * "/" (whose split array is empty), throws, and the current time formatted as yyyy-MM-dd-HHmmss is
 * used instead.
 */
package com.dorvinia.lizhifm.download.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileNameUtils {


    public static String getFileName(String file) {
        String fileName = "";
        try {
            String paths[] = file.split("/");
            fileName = paths[paths.length - 1];
        } catch (Exception e) {
            fileName = new SimpleDateFormat("yyyy-MM-dd-HHmmss").format(new Date());
        }
        return fileName;
    }
}
