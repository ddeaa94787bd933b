/*
 * Shows a heat progress bar that holds the last value it received for stayDuration seconds, then
 * falls linearly to zero over decayDuration seconds. setProgress records when the value arrived.
 * While start is in effect, a runnable on the main-thread handler redraws the bar every TICK ms.
 * stop ends that loop, and reset and release clear the value.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgress;

/**
 * The room's heat ("little rocket") progress. A new progress stays for its stay duration and then
 * falls to zero over its decay duration, while the layout runs (start/stop follow the room).
 */
public class HotLittleRocketLayout extends FrameLayout {

    private static final long TICK = 200;

    private final ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LiveHotProgress hotProgress;
    /**
     * This is the wall-clock time in ms at the last setProgress, and the decay is measured from
     * it.
     */
    private long receivedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showDecayedProgress();
            // The tick is posted again only while running, so after stop at most the run already
            // underway completes.
            if (running) {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public HotLittleRocketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setProgress(LiveHotProgress progress) {
        hotProgress = progress;
        receivedAt = System.currentTimeMillis();
        showDecayedProgress();
    }

    private void showDecayedProgress() {
        if (hotProgress == null) {
            progressBar.setProgress(0);
            return;
        }
        // elapsed is the time in ms past the stay window. Example: with a stay of 5 s, 8 s after
        // the value arrived, elapsed is 8000 − 5000 = 3000.
        long elapsed = System.currentTimeMillis() - receivedAt - hotProgress.stayDuration * 1000L;
        int value = hotProgress.progress;
        if (elapsed > 0) {
            long decay = hotProgress.decayDuration * 1000L;
            // With a decay of 10 s and progress 80, the value is 80 − 80·3000/10000 = 56. A decay
            // of zero or less drops the bar to 0 at once, and past the decay window the value is
            // clamped at 0.
            value = decay <= 0 ? 0 : (int) Math.max(0, value - value * elapsed / decay);
        }
        progressBar.setProgress(value);
    }

    public void start() {
        // This guard keeps the tick from being posted twice, which would double the redraw rate.
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void reset() {
        // reset does not stop a running tick, which just keeps drawing 0 until a new progress
        // arrives.
        hotProgress = null;
        progressBar.setProgress(0);
    }

    public void release() {
        stop();
        hotProgress = null;
    }
}
