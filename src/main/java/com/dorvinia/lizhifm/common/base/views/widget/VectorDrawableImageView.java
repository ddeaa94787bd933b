/*
 * Every animation method here comes down to three. playVectorAnim sets a drawable and starts it,
 * stop sets a drawable and stops it, and isRunning reports on the current drawable. Each one acts
 * only on drawables that implement Animatable; any other drawable is just shown.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView that shows an animated (vector) drawable and starts or stops its animation. The
 * play/start names show the drawable and start it; the stop names show it and stop it.
 */
public class VectorDrawableImageView extends AppCompatImageView {

    public VectorDrawableImageView(Context context) {
        super(context);
    }

    public VectorDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VectorDrawableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVectorDrawable(int drawableRes) {
        // Only shows the drawable; its animation is not started.
        setImageResource(drawableRes);
    }

    public void playVectorAnim(int drawableRes) {
        setImageResource(drawableRes);
        start();
    }

    /**
     * This method and the other play and start names that take a resource id are plain aliases of
     * playVectorAnim.
     */
    public void playAnim(int drawableRes) {
        playVectorAnim(drawableRes);
    }

    public void playAnimation(int drawableRes) {
        playVectorAnim(drawableRes);
    }

    public void playVectorAnimation(int drawableRes) {
        playVectorAnim(drawableRes);
    }

    public void startAnim(int drawableRes) {
        playVectorAnim(drawableRes);
    }

    public void startAnimation(int drawableRes) {
        playVectorAnim(drawableRes);
    }

    public void startVectorAnim(int drawableRes) {
        playVectorAnim(drawableRes);
    }

    public void start() {
        Drawable drawable = getDrawable();
        // Does nothing when there is no drawable, when it does not animate, or when it is already
        // running, so repeated calls do not restart it.
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }

    public void stop(int drawableRes) {
        // The resource is set first, so the call stops the drawable it has just shown; the
        // drawable shown before is replaced.
        setImageResource(drawableRes);
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public void stopVectorAnim(int drawableRes) {
        stop(drawableRes);
    }

    public void stopAnim(int drawableRes) {
        stop(drawableRes);
    }

    public void stopAnimation(int drawableRes) {
        stop(drawableRes);
    }

    public void stopVectorAnimation(int drawableRes) {
        stop(drawableRes);
    }

    public boolean isRunning() {
        Drawable drawable = getDrawable();
        // False when there is no drawable or it does not animate.
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    public boolean isAnimating() {
        return isRunning();
    }

    public boolean isVectorAnimRunning() {
        return isRunning();
    }
}
