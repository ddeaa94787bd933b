/*
 * Turns a byte count into a one-decimal string with the unit B, KB, MB, GB, TB or PB.
 */
package com.dorvinia.lizhifm.util;

import java.util.Locale;

public class FileSizeFormatter {

    public static String formatFileSize(long bytes) {
        boolean negative = false;
        if (bytes < 0) {
            negative = true;
        }
        float result = negative ? -bytes : bytes;
        String suffix = "B";
        // Steps up to the next unit once the value passes 900 rather than 1024. For example, 1000
        // bytes is above 900, so it becomes 1000/1024 ≈ 0.98 and formats as "1.0 KB".
        if (result > 900f) {
            suffix = "KB";
            result /= 1024f;
        }
        if (result > 900f) {
            suffix = "MB";
            result /= 1024f;
        }
        if (result > 900f) {
            suffix = "GB";
            result /= 1024f;
        }
        if (result > 900f) {
            suffix = "TB";
            result /= 1024f;
        }
        if (result > 900f) {
            suffix = "PB";
            result /= 1024f;
        }
        result = negative ? -result : result;
        // Locale.CHINA formats with a '.' decimal separator whatever the device locale is.
        String formatString = String.format(Locale.CHINA, "%.1f %s", result, suffix);
        return formatString;
    }

}
