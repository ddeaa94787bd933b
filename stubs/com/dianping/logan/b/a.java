/*
 * Stand-in for the date helper of Meituan-Dianping's Logan log library (not served by any registry): the
 * name of a day's log folder, and back. Written from the calls of the app's log upload.
 */
package com.dianping.logan.b;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class a {
    private static final String DAY = "yyyy-MM-dd";

    /** The day of a time in milliseconds, as a folder name. */
    public static String a(long millis) {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date(millis));
    }

    /** The start of the day a folder name gives, in milliseconds. */
    public static long a(String day) throws ParseException {
        return new SimpleDateFormat(DAY, Locale.US).parse(day).getTime();
    }
}
