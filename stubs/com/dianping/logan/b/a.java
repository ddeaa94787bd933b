// Stand-in for the Logan log SDK (com.dianping.logan), which Maven Central does not serve.
// The date helper the code keeps as com.dianping.logan.b.a: a(millis) is the day's folder name (yyyy-MM-dd),
// and a(name) that day's start in milliseconds, 0 when it does not parse.
package com.dianping.logan.b;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class a {
    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static String a(long millis) {
        return format().format(millis);
    }

    public static long a(String day) {
        try {
            return format().parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
