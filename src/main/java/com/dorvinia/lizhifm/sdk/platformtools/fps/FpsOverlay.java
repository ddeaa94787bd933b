/*
 * Measures the frame rate by counting Choreographer frames over a time window, and can show the
 * rate in a floating window. with() replaces any overlay already running, the builder setters
 * configure it, and show() starts the frame loop. Each doFrame counts one frame, reports the rate
 * when the window closes, and posts itself again. hide() ends the loop by clearing the static
 * current overlay and removing the callback and view.
 */
package com.dorvinia.lizhifm.sdk.platformtools.fps;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Choreographer;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Locale;

/**
 * A debug overlay that counts frames with the Choreographer and shows the frame rate over every screen,
 * handing each interval's rate to a monitor.
 */
public class FpsOverlay implements Choreographer.FrameCallback {
    /**
     * Only one overlay runs at a time; doFrame compares itself with this field, so an overlay that
     * has been replaced stops at its next frame.
     */
    private static FpsOverlay current;

    private final Application app;
    private boolean enabled = true;
    private Seat seat = Seat.TOP_RIGHT;
    /**
     * The measuring window in milliseconds; the rate is reported about twice a second at the
     * default.
     */
    private long intervalMs = 500;
    private int color = 0xffffffff;
    private float textSize = 14f;
    private Audience audience;
    private TextView view;
    /**
     * 0 means no window has started yet; the first frame only records its time and is not counted.
     */
    private long windowStart;
    private int frames;

    private FpsOverlay(Application app) {
        this.app = app;
    }

    public static FpsOverlay with(Application app) {
        // The old overlay's callback and view are removed before the new one becomes current, so
        // two loops never run at once.
        hide();
        current = new FpsOverlay(app);
        return current;
    }

    public FpsOverlay enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public FpsOverlay gravity(Seat seat) {
        this.seat = seat;
        return this;
    }

    public FpsOverlay interval(long intervalMs) {
        this.intervalMs = intervalMs;
        return this;
    }

    public FpsOverlay color(int color) {
        this.color = color;
        return this;
    }

    public FpsOverlay textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public FpsOverlay monitor(Audience audience) {
        this.audience = audience;
        return this;
    }

    /** Starts counting; the rate shows over other apps where the app may draw there. */
    public void show() {
        // When disabled there is no view and no frame callback, so the monitor never hears a rate.
        if (!enabled) {
            return;
        }
        view = new TextView(app);
        view.setTextColor(color);
        view.setTextSize(textSize);
        // API 26 and later require TYPE_APPLICATION_OVERLAY for windows over other apps; not
        // focusable and not touchable lets input pass through to the screen below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = seat.gravity;
        try {
            ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
        } catch (RuntimeException e) {
            view = null; // not allowed to draw over apps: the monitor still hears the rate
        }
        // The next frame opens a fresh window, so time from before show() is not counted.
        windowStart = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public static void hide() {
        FpsOverlay overlay = current;
        // Clearing current before removing the callback also makes any frame already in flight for
        // this overlay return without posting again.
        current = null;
        if (overlay != null) {
            Choreographer.getInstance().removeFrameCallback(overlay);
            if (overlay.view != null) {
                ((WindowManager) overlay.app.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay.view);
            }
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // A replaced overlay returns without posting again, which ends its loop.
        if (current != this) {
            return;
        }
        // Frame time in nanoseconds becomes milliseconds, the unit of intervalMs.
        long now = frameTimeNanos / 1000000;
        if (windowStart == 0) {
            windowStart = now;
        } else {
            frames++;
            long elapsed = now - windowStart;
            if (elapsed >= intervalMs) {
                // With a 500 ms interval, a window opened at 1000 ms and closed by the 30th frame
                // at 1500 ms gives 30 * 1000 / 500 = 60.0 fps.
                double fps = frames * 1000.0 / elapsed;
                if (view != null) {
                    view.setText(String.format(Locale.US, "%.1f fps", fps));
                }
                if (audience != null) {
                    audience.heartbeat(fps);
                }
                frames = 0;
                // The frame that closed the window opens the next one, and since frames restarts
                // at 0 it is not counted twice.
                windowStart = now;
            }
        }
        // A Choreographer callback fires once, so it is posted again on every frame to keep
        // counting.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
