/*
 * Static logging helpers that send SDK messages to Android Log under a caller tag or "ADHOC_SDK",
 * gated by the DEBUG constant. When DEBUG is off, the Error, Exception and Throwable error
 * overloads fall back to printing toString() on System.err, while info, debug, error(tag, msg) and
 * printThrowable write nothing. warn is not gated and writes whenever its tag and msg are
 * non-null. The info(tag, msg) and error(tag, msg) overloads split long text into 4000-character
 * pieces, so a long message becomes several log entries.
 */
package com.fentenor;

import android.text.TextUtils;
import android.util.Log;

public class AdhocLog {
    /**
     * Every gated branch below reads this one constant, so changing it switches all of them
     * together.
     */
    public static final Boolean DEBUG = false;

    public static void printError(Error error) {
        if (error != null && error.toString() != null) {
            if (DEBUG) {
                error.printStackTrace();
                Log.e("ADHOC_SDK", error.toString());
            } else {
                System.err.println(error.toString());
            }
        }
    }

    public static void printError(Exception exception) {
        if (exception != null && exception.toString() != null) {
            if (DEBUG) {
                if (exception != null) {
                    exception.printStackTrace();
                }
                Log.e("ADHOC_SDK", exception.toString());
            } else {
                System.err.println(exception.toString());
            }
        }
    }

    public static void info(String msg) {
        if (msg != null && DEBUG) {
            Log.i("ADHOC_SDK", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && DEBUG) {
            int max_str_length = 4000;
            int offset = 0;
            // Example: a 9000-character msg logs [0,4000), [4000,8000) and then [8000,9000),
            // because the ternary takes the tail once 4000 or fewer characters remain.
            while (offset < msg.length()) {
                String substring = msg.length() <= (offset + max_str_length) ? msg.substring(offset) : msg.substring(offset, offset + max_str_length);
                offset += max_str_length;
                Log.i(tag, substring);
            }
        }
    }

    /**
     * Under DEBUG this prints only the stack trace, with no Log call; otherwise it writes nothing,
     * unlike logError.
     */
    public static void printThrowable(Throwable throwable) {
        if (throwable != null && throwable.toString() != null) {
            if (DEBUG) {
                if (throwable != null) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    public static void warn(String msg) {
        warn("ADHOC_SDK", msg);
    }

    /**
     * This is the one path here not gated by DEBUG.
     */
    public static void warn(String tag, String msg) {
        if (msg != null && tag != null) {
            Log.w(tag, msg);
        }
    }

    public static void logError(Throwable t) {
        if (t != null && t.toString() != null) {
            if (DEBUG) {
                t.printStackTrace();
                Log.e("ADHOC_SDK", t.toString());
            } else {
                System.err.println(t.toString());
            }
        }
    }

    public static void error(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && DEBUG) {
            final int max_str_length = 4000;
            // Messages shorter than 4000 go out in a single call; exactly 4000 goes through the
            // loop, where the strict < still yields one 4000-character piece.
            if (msg.length() <  max_str_length) {
                Log.e(tag, msg);
            } else {
                int offset = 0;
                while (offset < msg.length()) {
                    String substring = msg.length() < (offset + max_str_length) ? msg.substring(offset) : msg.substring(offset, offset + max_str_length);
                    offset += max_str_length;
                    Log.e(tag, substring);
                }
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (msg != null && tag != null && DEBUG) {
            Log.d(tag, msg);
        }
    }


}
