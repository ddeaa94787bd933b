package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown driven by a Handler and measured against elapsedRealtime, so wall-clock changes do not
 * shift it.
 */
public abstract class CountDownTimerHelper {

    /**
     * Elapsed-realtime millis when the countdown should stop.
     */
    private long stopTimeInFuture;
    private boolean cancelled = false;
    private boolean paused = false;
    private final long countDownInterval;
    private final long millisInFuture;

    /**
     * For intervals over 1000 ms, 15 ms are added: 10000 ms at a 2000 ms interval becomes 10015.
     */
    public CountDownTimerHelper(long millisInFuture, long countDownInterval) {
        //倒计时间隔大于1s时，多加15毫秒
        this.millisInFuture = (countDownInterval > 1000 ? millisInFuture + 15 : millisInFuture);
        this.countDownInterval = countDownInterval;
    }

    /**
     * Start the countdown.
     */
    private synchronized CountDownTimerHelper startTimer(long currentCounter) {
        cancelled = false;
        // A zero or negative duration calls onFinish2 at once, without a tick.
        if (currentCounter <= 0) {
            onFinish2();
        } else {
            stopTimeInFuture = SystemClock.elapsedRealtime() + currentCounter;
            handler.sendMessage(handler.obtainMessage(MSG));
        }
        return this;
    }

    public synchronized void start2() {
        startTimer(millisInFuture);
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // Runs under the same lock as handleMessage, so no tick or finish follows a cancel.
        cancelled = true;
        handler.removeMessages(MSG);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick2(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish2();

    private static final int MSG = 1;

    // handles counting down
    private Handler handler = new Handler() {

        // Built with the no-argument Handler constructor, so the helper must be created on a
        // thread with a Looper. That thread also runs the callbacks.
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimerHelper.this) {
                if (cancelled || paused) {
                    return;
                }

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                // The next delay is not shortened to the time left, so finish can come up to one
                // interval late. For example, 2500 ms at 1000 ms ticks at 2500, 1500 and 500, then
                // finishes near -500.
                if (millisLeft <= 0) {
                    onFinish2();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick2(millisLeft);
                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to the next interval
                    while (delay < 0) {
                        // A tick slower than the interval skips ahead: a 1300 ms tick at a 1000 ms
                        // interval gives -300, then 700.
                        delay += countDownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
