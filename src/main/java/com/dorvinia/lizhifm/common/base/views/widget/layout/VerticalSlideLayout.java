/*
 * Lays out the children as full-height pages one below another and moves between them by scrolling
 * the layout itself. onInterceptTouchEvent recognises a drag once it passes the touch slop.
 * onTouchEvent then follows it with scrollTo and, on release, hands it to scrollToPage. That
 * starts a Scroller animation, which computeScroll steps frame by frame. mSlideFromPage keeps the
 * page the slide started on, so slide can report the target page and the offset relative to it.
 * state forwards only changes of scroll state.
 */
package com.dorvinia.lizhifm.common.base.views.widget.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages stacked vertically, each as high as the layout; a vertical drag slides between them and
 * settles on the nearer page (or the one flung to). The listener hears each slide step and the
 * slide's state (dragging, settling, idle, as for a ViewPager).
 */
public class VerticalSlideLayout extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private VelocityTracker mVelocity;
    private IOnPageSlideListener mListener;
    private boolean mEnableSlide = true;
    private int mCurrentPage;
    private boolean mLaidOut;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private int mSlideFromPage;

    public VerticalSlideLayout(Context context) {
        this(context, null);
    }

    public VerticalSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // A release slower than four times the platform minimum fling speed settles on the nearest
        // page instead of the neighbour.
        mMinFling = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnPageSlideListener(IOnPageSlideListener listener) {
        mListener = listener;
    }

    public void setEnableSlide(boolean enable) {
        mEnableSlide = enable;
    }

    /** The page shown when the layout is first laid out. */
    public void setInitShowPage(int page) {
        // This takes effect only when onLayout scrolls, which happens on the first layout or when
        // the bounds change. Calling it later does not move the view on its own.
        mCurrentPage = page;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void scrollToPage(int page) {
        // Clamps the page to a valid index. With no children this gives max(0, -1) = 0.
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        mSlideFromPage = mCurrentPage;
        mCurrentPage = page;
        // Animates for 300 ms from the current offset to the page's top. For example, at height
        // 800, going from 1400 to page 2 is a dy of 200.
        mScroller.startScroll(0, getScrollY(), 0, page * getHeight() - getScrollY(), 300);
        state(ViewPager.SCROLL_STATE_SETTLING);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures each child to exactly the layout's own height, so every page fills the layout.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i*height to (i+1)*height.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Jumping to the page only on the first layout or a bounds change lets other relayouts
        // keep the current scroll. A new height still gets the page offset reapplied.
        if (!mLaidOut || changed) {
            mLaidOut = true;
            scrollTo(0, mCurrentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableSlide) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel past the slop starts a drag and takes the gesture away from
                // the child.
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mSlideFromPage = mCurrentPage;
                    // Resets here so the first scroll step does not include the slop distance.
                    mLastY = ev.getY();
                    state(ViewPager.SCROLL_STATE_DRAGGING);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableSlide) {
            return false;
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // This case is reached when no child consumed the down, so the layout owns the
                // gesture from its start.
                mDragging = true;
                mSlideFromPage = mCurrentPage;
                state(ViewPager.SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = (getChildCount() - 1) * getHeight();
                // The content moves with the finger, so moving up scrolls down. The offset is
                // clamped between the first and last pages' tops.
                int y = (int) Math.max(0, Math.min(max, getScrollY() + mLastY - ev.getY()));
                mLastY = ev.getY();
                scrollTo(0, y);
                slide();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocity.computeCurrentVelocity(1000);
                float vy = mVelocity.getYVelocity();
                mVelocity.recycle();
                mVelocity = null;
                // Picks the nearest page; the height floor of 1 avoids dividing by zero before
                // layout. For example, scrollY 500 at height 800 rounds 0.625 to page 1.
                int page = Math.round(getScrollY() / (float) Math.max(1, getHeight()));
                // A fast upward fling (negative velocity) targets the page after the start page,
                // and a fast downward one the page before it. scrollToPage clamps either result.
                if (vy < -mMinFling) {
                    page = mSlideFromPage + 1;
                } else if (vy > mMinFling) {
                    page = mSlideFromPage - 1;
                }
                mDragging = false;
                int from = mSlideFromPage;
                scrollToPage(page);
                // scrollToPage stores mCurrentPage in mSlideFromPage. Restoring the drag's start
                // page keeps the settling slide events relative to it.
                mSlideFromPage = from;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            slide();
            postInvalidate();
        } else if (!mDragging && mScroller.isFinished() && mLaidOut && getScrollY() == mCurrentPage * getHeight()) {
            state(ViewPager.SCROLL_STATE_IDLE);
        }
    }

    /**
     * Starts as idle, so an idle report before any slide is not passed on.
     */
    private int mLastState = ViewPager.SCROLL_STATE_IDLE;

    private void state(int state) {
        if (state != mLastState) {
            mLastState = state;
            if (mListener != null) {
                mListener.onSlideStateChange(state);
            }
        }
    }

    private void slide() {
        if (mListener == null) {
            return;
        }
        int fromTop = mSlideFromPage * getHeight();
        int delta = getScrollY() - fromTop;
        // The target is the neighbour in the direction of travel. From page 1 at height 800,
        // scrollY 1000 gives delta 200 and target 2.
        int to = delta > 0 ? mSlideFromPage + 1 : delta < 0 ? mSlideFromPage - 1 : mSlideFromPage;
        mListener.onPageSlide(mSlideFromPage, to, delta, Math.abs(delta), getScrollY());
    }

    public interface IOnPageSlideListener {
        void onPageSlide(int position0, int position1, int rawRelativeDelta1, int relativeDelta1, int absoluteDelta1);

        void onSlideStateChange(int state);
    }
}
