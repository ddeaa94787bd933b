/*
 * Turns a downward drag at the top into a translation of the first child instead of a scroll, then
 * animates the child back. onTouchEvent keeps the down point in downY and tracks the pull in the
 * pulling flag. While pulling, it moves the child and feeds the listener itself, and
 * onScrollChanged stays silent, so the listener hears from one source at a time. A new touch
 * cancels any running spring-back and snaps the child to rest.
 */
package com.dorvinia.lizhifm.commonbusiness.widget.scroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled down past the top and springs back on release. The
 * listener gets the scroll y: the usual offset while scrolling, negative (minus the pulled
 * distance) while the content is pulled past the top.
 */
public class SpringBackScrollView extends ScrollView {

    /** The content follows the finger at half its speed past the top. */
    private static final float PULL_RATIO = 0.5f;
    /**
     * In milliseconds.
     */
    private static final long SPRING_BACK_DURATION = 300;

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener onScrollListener;
    /**
     * -1 marks that no reference point is held; it is set back to -1 after each up or cancel.
     */
    private float downY = -1;
    private boolean pulling;
    /**
     * Kept so the next ACTION_DOWN can stop an animation that is still running.
     */
    private ValueAnimator springBack;

    public SpringBackScrollView(Context context) {
        super(context);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** Scrolls the content to the given y, 0 being the top. */
    public void scrollToPosition(int y) {
        smoothScrollTo(0, y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!pulling) {
            notifyScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no child there is nothing to move, so ScrollView handles the event as usual.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSpringBack();
                // A cancelled spring-back leaves the child part way, so it is put back at 0 and
                // the listener is told.
                if (content.getTranslationY() != 0) {
                    content.setTranslationY(0);
                    notifyScroll(0);
                }
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When this method saw no ACTION_DOWN for the gesture, the first move becomes the
                // reference point.
                if (downY < 0) {
                    downY = ev.getY();
                }
                float dy = ev.getY() - downY;
                // Example: at the top, a finger 200 px below downY moves the child 100 px down and
                // reports -100. Returning true keeps ScrollView from handling the move.
                if (getScrollY() == 0 && dy > 0) {
                    pulling = true;
                    float offset = dy * PULL_RATIO;
                    content.setTranslationY(offset);
                    notifyScroll((int) -offset);
                    return true;
                } else if (pulling) {
                    pulling = false;
                    content.setTranslationY(0);
                    notifyScroll(0);
                    downY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // pulling is cleared before the animation starts so that onScrollChanged reports
                // again. Returning true keeps the release from reaching ScrollView.
                if (pulling) {
                    pulling = false;
                    springBack(content);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack(final View content) {
        // Runs from wherever the pull left the child, for example 100 to 0 over 300 ms, reporting
        // -100 up to 0 frame by frame. The int cast truncates, so an offset of 37.8 reports -37.
        springBack = ValueAnimator.ofFloat(content.getTranslationY(), 0f);
        springBack.setDuration(SPRING_BACK_DURATION);
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                content.setTranslationY(offset);
                notifyScroll((int) -offset);
            }
        });
        springBack.start();
    }

    private void cancelSpringBack() {
        if (springBack != null) {
            springBack.cancel();
            springBack = null;
        }
    }

    private void notifyScroll(int y) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(y);
        }
    }
}
