package com.dorvinia.lizhifm.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout the user drags by its scroll offset. On release it either snaps back to zero or
 * animates the rest of the way off by the full content size, reporting progress and finish to the
 * listener.
 */
public class SlidingClosableRelativeLayout extends RelativeLayout implements GestureDetector.OnGestureListener {

    private GestureDetectorCompat gestureDetector;
    private Scroller scroller;
    private int slidingMode;
    private float touchDownX = -1;
    private float touchDownY = -1;
    private OnSlidingListener slidingListener;
    private List<Rect> excludedRects = new ArrayList<>();
    private float closeRatio = 0.5f;
    private boolean hasScrolled;
    private int viewWidth;
    private int viewHeight;
    private int statusBarHeight;

    /**
     * Creates an instance of {@link SlidingClosableRelativeLayout}.
     *
     * @param context the current context.
     */
    public SlidingClosableRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Creates an instance of {@link SlidingClosableRelativeLayout}.
     *
     * @param context the current context.
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public SlidingClosableRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetectorCompat(context, this);
        scroller = new Scroller(context);
        slidingMode = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the activity's content view, not this view, so the context must be an
        // Activity. They read 0 until that view has been laid out, so they are read again on layout.
        viewWidth = ((Activity) getContext()).findViewById(android.R.id.content).getWidth();
        viewHeight = ((Activity) getContext()).findViewById(android.R.id.content).getHeight();
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is looked up by platform resource name and falls back to 0 when
        // the resource is absent.
        statusBarHeight = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = ((Activity) getContext()).findViewById(android.R.id.content).getWidth();
        viewHeight = ((Activity) getContext()).findViewById(android.R.id.content).getHeight();
    }

    /**
     * Sets sliding mode.
     *
     * @param mode 0, 1 or 2 to slide horizontally, 3 to slide vertically; any other value falls back to 0.
     */
    public void setSlidingMode(int mode) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                slidingMode = mode;
                break;
            default:
                slidingMode = 0;
                break;
        }
    }

    public int getSlidingMode() {
        return slidingMode;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // While an animation runs, returning false makes the detector drop this gesture, and the
        // down position is left unchanged.
        if (!scroller.isFinished()) {
            return false;
        }
        touchDownX = e.getX();
        touchDownY = e.getY();
        if (slidingListener != null) {
            slidingListener.onTouchDown();
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtils.error("jdoe onFling");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        LogUtils.error("jdoe onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.error("jdoe onScroll distanceX = %s", distanceX);
        LogUtils.error("jdoe onScroll distanceY = %s", distanceY);
        hasScrolled = true;
        switch (slidingMode) {
            case 0:
            case 1:
            case 2:
                slideBy((int) -distanceX, true);
                break;
            case 3:
                slideBy((int) -distanceY, true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.error("jdoe onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.error("jdoe onSingleTapUp");
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchUp fires on every up, including gestures that started in an excluded area.
        if (slidingListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            slidingListener.onTouchUp();
        }
        boolean result = true;
        // Uses the down position rather than the current event, so a whole gesture takes one path;
        // the rects must be in this view's coordinates.
        if (!isPointInRects(excludedRects, (int) touchDownX, (int) touchDownY)) {
            // An up after scrolling skips the detector and starts the settle animation; an up
            // without scrolling still reaches the detector.
            if (event.getAction() == MotionEvent.ACTION_UP && hasScrolled) {
                hasScrolled = false;
                autoSlide();
            } else {
                result = gestureDetector.onTouchEvent(event);
            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Auto sliding.
     */
    private void autoSlide() {
        switch (slidingMode) {
            case 0:
            case 1:
            case 2:
                autoSlideHorizontal();
                break;
            case 3:
                autoSlideVertical();
                break;
            default:
                break;
        }
    }

    private void autoSlideHorizontal() {
        // Negated so that a positive value means the content moved right; a getScrollX() of -300
        // gives 300.
        int scrollX = 0 - getScrollX();
        LogUtils.error("jdoe autoSliding scrollX = %s", scrollX);

        // Example: viewWidth 1080 and closeRatio 0.5 give a threshold of 540. At 600 the view
        // slides the remaining 480 right; at -600 it slides 480 left; otherwise it returns to 0.
        // The duration is one millisecond per dp, so 480 px at density 3 takes 160 ms.
        if (scrollX >= viewWidth * closeRatio) {
            startSliding(scrollX, 0, viewWidth - scrollX, 0,
                    (int) ((viewWidth - scrollX) / ScreenUtils.getDensity(getContext())));
        } else if (Math.abs(scrollX) >= viewWidth * closeRatio) {
            startSliding(scrollX, 0, -(viewWidth + scrollX), 0,
                    (int) ((viewWidth + scrollX) / ScreenUtils.getDensity(getContext())));
        } else {
            startSliding(scrollX, 0, -scrollX, 0,
                    (int) (Math.abs(scrollX) / ScreenUtils.getDensity(getContext())));
        }
    }

    private void autoSlideVertical() {
        int scrollY = 0 - getScrollY();
        LogUtils.error("jdoe autoSliding scrollY = %s", scrollY);

        // The same rule on the vertical axis, using viewHeight.
        if (scrollY >= viewHeight * closeRatio) {
            startSliding(0, scrollY, 0, viewHeight - scrollY,
                    (int) ((viewHeight - scrollY) / ScreenUtils.getDensity(getContext())));
        } else if (Math.abs(scrollY) >= viewHeight * closeRatio) {
            startSliding(0, scrollY, 0, -(viewHeight + scrollY),
                    (int) ((viewHeight + scrollY) / ScreenUtils.getDensity(getContext())));
        } else {
            startSliding(0, scrollY, 0, -scrollY,
                    (int) (Math.abs(scrollY) / ScreenUtils.getDensity(getContext())));
        }
    }

    /**
     * Starts animating sliding.
     *
     * @param startX Horizontal position to start from
     * @param startY Vertical position to start from
     * @param dx     horizonal distance to travel (includes direction)
     * @param dy     vertical distance to travel (includes direction)
     * @param duration duration of the animation
     */
    public void startSliding(int startX, int startY, int dx, int dy, int duration) {
        // Positions are in the negated content-offset space; computeScroll converts them back
        // through slideBy.
        scroller.startScroll(startX, startY, dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        switch (slidingMode) {
            case 0:
            case 1:
            case 2:
                computeHorizontalScroll();
                break;
            case 3:
                computeVerticalScroll();
                break;
            default:
                break;
        }
        super.computeScroll();
    }

    /**
     * computing horizontal sliding.
     */
    private void computeHorizontalScroll() {
        if (scroller.computeScrollOffset()) {
            int scrollX = 0 - getScrollX();
            // Applies only the difference between the scroller's position and the current offset,
            // without the start-position limits.
            int slide = scroller.getCurrX() - scrollX;
            slideBy(slide, false);
            // Keeps frames coming until the scroller finishes.
            postInvalidate();
        }
    }

    /**
     * computing vertical sliding.
     */
    private void computeVerticalScroll() {
        if (scroller.computeScrollOffset()) {
            int scrollY = 0 - getScrollY();
            int slide = scroller.getCurrY() - scrollY;
            slideBy(slide, false);
            postInvalidate();
        }
    }

    /**
     * Slides view
     *
     * @param slide delt value to scroll
     * @param withLimit if true, the mode's direction limits at the start position apply.
     */
    private void slideBy(int slide, boolean withLimit) {
        LogUtils.error("jdoe sliding slide = %s", slide);
        // Also keeps the sign calculation slide / |slide| below from dividing by zero.
        if (slide == 0) {
            return;
        }
        switch (slidingMode) {
            case 0:
            case 1:
            case 2:
                slideHorizontally(slide, withLimit);
                break;
            case 3:
                slideVertically(slide, withLimit);
                break;
            default:
                break;
        }
    }

    /**
     * Slides view horizontally.
     *
     * @param slide delta value to scroll.
     * @param withLimit if true, the mode's direction limits at the start position apply.
     */
    private void slideHorizontally(int slide, boolean withLimit) {
        int scrollX = 0 - getScrollX();
        int limitedSlide = slide;
        /**
         * if |scrollX + slide| > width: |slide| = width - |scrollX|, so that child view never
         * translates by more than the width.
         */
        if (Math.abs(scrollX + slide) > getWidth()) {
            // Example: a width of 1000, an offset of 900 and a slide of 200 limit the step to 100.
            limitedSlide = (getWidth() - Math.abs(scrollX)) * (slide / Math.abs(slide));
        }

        /**
         * if |scrollX| < |slide| and slide and scrollX has different sign: |slide| = |scrollX|, it will translates scrolling
         * to zero after the sliding.
         */
        if (Math.abs(scrollX) < Math.abs(slide) && (scrollX * slide) < 0) {
            // Example: an offset of 50 and a slide of -80 become -50, stopping exactly at zero.
            // This overrides the width clamp above.
            limitedSlide = -scrollX;
        }
        /**
         * if withLimit and at the beginning, mode 0 only slides right and mode 1 only slides left.
         */
        if (withLimit && slidingMode == 0
                && limitedSlide <= 0 && scrollX == 0) {
            return;
        }

        if (withLimit && slidingMode == 1
                && limitedSlide >= 0 && scrollX == 0) {
            return;
        }

        // The fraction of the content width reached after this step; 540 of 1080 reports 0.5. At 1
        // or more, finish is reported only once and the animation is stopped.
        float progress = (1.0f * Math.abs(scrollX + limitedSlide)) / viewWidth;
        if (progress < 1.0) {
            if (slidingListener != null) {
                slidingListener.onSlidingProgress(progress);
            }
        } else {
            if (!finishNotified) {
                if (slidingListener != null) {
                    slidingListener.onSlidingFinish();
                }
                scroller.forceFinished(true);
                finishNotified = true;
            }

        }
        // Negated back, because the offsets here track how far the content has moved.
        scrollBy(-limitedSlide, 0);
    }

    /**
     * Slides View vertically.
     *
     * @param slide delta value to scroll.
     * @param withLimit if true, the mode's direction limits at the start position apply.
     */
    private void slideVertically(int slide, boolean withLimit) {
        int scrollY = 0 - getScrollY();
        int limitedSlide = slide;
        /**
         * if |scrollY + slide| > height: |slide| = height - |scrollY|, so that child view never
         * translates by more than the height.
         */
        if (Math.abs(scrollY + slide) > getHeight()) {
            limitedSlide = (getHeight() - Math.abs(scrollY)) * (slide / Math.abs(slide));
        }

        /**
         * if |scrollY| < |slide| and slide and scrollY has different sign: |slide| = |scrollY|, it will translates scrolling
         * to zero after the sliding.
         */
        if (Math.abs(scrollY) < Math.abs(slide) && (scrollY * slide) < 0) {
            limitedSlide = -scrollY;
        }

        /**
         * if withLimit and sliding bottom at the beginning, no scrolling.
         */
        if (withLimit && slidingMode == 3
                && limitedSlide >= 0 && scrollY == 0) {
            return;
        }

        // Scaled by 1.1 and shifted by the status bar height, so finish comes before the full
        // height. Example: viewHeight 2000 and a status bar of 60 finish once the upward offset
        // reaches about 1879.
        float progress = (1.1f * Math.abs(scrollY + limitedSlide + statusBarHeight)) / viewHeight;
        if (progress < 1.0) {
            if (slidingListener != null) {
                slidingListener.onSlidingProgress(progress);
            }
        } else {
            if (!finishNotified) {
                if (slidingListener != null) {
                    slidingListener.onSlidingFinish();
                }
                scroller.forceFinished(true);
                finishNotified = true;
            }

        }
        scrollBy(0, -limitedSlide);
    }

    /**
     * Checks if is point in a rectangle.
     *
     * @param rects a list of {@link Rect}
     * @param x as the x position of a point.
     * @param y as the y position of a point.
     * @return true if that point is in at least one rectangle in the list ; otherwise false.
     */
    private static boolean isPointInRects(List<Rect> rects, int x, int y) {
        for (Rect rect : rects) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public void setOnSlidingListener(OnSlidingListener listener) {
        this.slidingListener = listener;
    }

    /**
     * Set when finish is first reported, and suppresses any repeat.
     */
    private boolean finishNotified = false;

    /**
     * The listener interface for sliding events. The listener interface called when events happen on sliding operation in
     * this view.
     */
    public interface OnSlidingListener {

        void onTouchDown();

        void onTouchUp();

        /**
         * A value from 0 up to but not including 1.
         */
        void onSlidingProgress(float progress);

        void onSlidingFinish();
    }

    /**
     * Sets the fraction of the content size past which releasing slides the view away.
     */
    public void setCloseRatio(float ratio) {
        closeRatio = ratio;
    }
}
