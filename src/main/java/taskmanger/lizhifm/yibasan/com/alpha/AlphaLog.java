package taskmanger.lizhifm.yibasan.com.alpha;

import android.os.SystemClock;
import android.util.Log;

/**
 * Log of the task framework, under the tag "==ALPHA==".
 */
public class AlphaLog {
    public static final String TAG = "==ALPHA==";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Logs a named point in time, counted from boot, so that two marks give the time between them.
     */
    public static void mark(String name) {
        Log.d(TAG, "mark " + name + " at " + SystemClock.uptimeMillis());
    }
}
