// Stand-in for the SVGA player (com.opensource.svgaplayer), which Maven Central does not serve.
// An ImageView that holds an animation and runs its play state and callbacks; frames are not drawn, so a
// play ends at once (after its loops) with onFinished.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Keeps the callback, the loop count and the clear-after-stop flag that the start, pause and stop
 * calls read; only an SVGADrawable set by setVideoItem can be started.
 */
public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private int loops;
    private boolean clearsAfterStop = true;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        animating = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (!animating) {
                    return;
                }
                // Loops are reported only as onRepeat calls, loops minus one of them (3 gives
                // two). SVGAPlayer plays forever when loops is 0, but here 0 gives no repeats and
                // the play still finishes.
                for (int i = 1; i < loops && callback != null; i++) {
                    callback.onRepeat();
                }
                if (callback != null) {
                    callback.onStep(0, 1.0);
                }
                stopAnimation(clearsAfterStop);
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        } else if (callback != null) {
            callback.onStep(frame, 0);
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    /** Short names the code uses: a() isAnimating, a(clear) stopAnimation, a(frame, play) stepToFrame, b() startAnimation, c() pauseAnimation, d() stopAnimation. */
    public boolean a() {
        return isAnimating();
    }

    public void a(boolean clear) {
        stopAnimation(clear);
    }

    public void a(int frame, boolean andPlay) {
        stepToFrame(frame, andPlay);
    }

    public void b() {
        startAnimation();
    }

    public void c() {
        pauseAnimation();
    }

    public void d() {
        stopAnimation();
    }
}
