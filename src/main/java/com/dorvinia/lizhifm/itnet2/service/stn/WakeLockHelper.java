/*
 * Wraps one partial CPU wake lock with an optional timed release, posted on the main looper
 * through ReleaseRunnable. acquire holds the lock until release, acquireFor also schedules a
 * release after the given milliseconds, and every acquire or release first cancels any pending
 * timed release.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

public class WakeLockHelper {
    private PowerManager.WakeLock wakeLock = null;
    private Handler handler = null;
    private Runnable releaseTask = ReleaseRunnable.create(this);

    @Override
    protected void finalize() throws Throwable {
        this.release();
    }

    /**
     * Reference counting is off, so one release frees the lock no matter how many acquires came
     * before.
     */
    public WakeLockHelper(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService("power");
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MicroMsg:WakerLock");
        wakeLock.setReferenceCounted(false);
        handler = new Handler(context.getMainLooper());
    }

    /**
     * A later call replaces the earlier deadline, because acquire removes the pending release
     * first.
     */
    public void acquireFor(long duration) {
        this.acquire();
        this.handler.postDelayed(this.releaseTask, duration);
    }

    public void acquire() {
        this.handler.removeCallbacks(this.releaseTask);
        this.wakeLock.acquire();
    }

    public void release() {
        this.handler.removeCallbacks(this.releaseTask);
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }
}
