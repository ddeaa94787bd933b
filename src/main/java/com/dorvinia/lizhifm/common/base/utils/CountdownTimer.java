package com.dorvinia.lizhifm.common.base.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时组件
 */
public abstract class CountdownTimer {

    /**
     * endTime is an elapsedRealtime deadline, unaffected by wall-clock changes. pauseTime is when
     * the last pause message ran.
     */
    private long endTime;
    private long pauseTime;
    private long millisInFuture;
    private final long countDownInterval;
    private boolean cancelled = false;
    private boolean running = false;
    private boolean paused = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        cancelled = true;
        running = false;
        // Message 1 drives ticks and message 2 records a pause.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * Moves the deadline by the time spent paused, e.g. paused at 10 000 and resumed at 13 000
     * puts endTime 3 000 later. A tick is then queued at once.
     */
    public final void resume() {
        handler.removeMessages(2);
        handler.removeMessages(1);
        if (paused) {
            endTime = endTime + SystemClock.elapsedRealtime() - pauseTime;
            paused = false;
        }
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(1));
    }

    /**
     * The pause runs on the handler thread at the front of the queue, after pending ticks are
     * dropped, so pauseTime and the onTickPrecise value agree.
     */
    public final void pause() {
        handler.removeMessages(1);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2));
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        cancelled = false;
        running = true;
        paused = false;
        // A zero or negative duration calls onFinish synchronously inside start, with no ticks.
        if (millisInFuture <= 0) {
            running = false;
            onFinish();
        } else {
            endTime = SystemClock.elapsedRealtime() + millisInFuture;
            //抵消一个interval，因为handle handMessage的时候，相当于已经past 一个interval了。
            endTime += countDownInterval;

            // With a 1000 interval, starting at 0 for 10 000 gives endTime 11 000, so the first
            // tick at 1 000 reports 10 000.
            handler.sendMessageDelayed(handler.obtainMessage(1), countDownInterval);
        }
        return this;
    }


    /**
     * 是否在倒数状态
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the countdown is paused.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTickPrecise(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * The no-arg Handler binds to the constructing thread's Looper. The timer must be built on a
     * looper thread, and all callbacks run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Shares the lock with cancel(), and the cancelled check drops any message already
            // dequeued.
            synchronized (CountdownTimer.this) {
                if (cancelled) {
                    return;
                }
                if (msg.what == 1) {
                    final long now = SystemClock.elapsedRealtime();
                    final long millisLeft = endTime - now;

                    if (millisLeft <= 0) {
                        running = false;
                        onFinish();
                    } else if (millisLeft < countDownInterval) {
                        // no tick, just delay until done
                        onTick(millisLeft);
                        sendMessageDelayed(obtainMessage(1), millisLeft);
                    } else {
                        onTick(millisLeft);

                        // take into account user's onTick taking time to execute
                        long delay = now + countDownInterval - SystemClock.elapsedRealtime();

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) {
                            // e.g. interval 1000 and an onTick taking 2300 ms gives -1300, raised
                            // to 700, so missed ticks are skipped, not replayed.
                            delay += countDownInterval;
                        }

                        sendMessageDelayed(obtainMessage(1), delay);
                    }
                } else if (msg.what == 2) {
                    pauseTime = SystemClock.elapsedRealtime();
                    paused = true;
                    final long millisLeft = endTime - SystemClock.elapsedRealtime();
                    onTickPrecise(millisLeft);
                }
            }
        }
    };
}
