/*
 * Moves a wrapped scrolling child down as the user drags past its top, drives a header view
 * through states 0, 1 and 2 as the pull nears and crosses a threshold, and animates the child back
 * to the top or to a resting offset on release. Touches flow from onInterceptTouchEvent, which
 * claims a downward drag only when the child cannot scroll up, to onTouchEvent, which turns finger
 * travel into a content offset and pullProgress. Every movement goes through offsetContent, which
 * keeps currentOffsetTop equal to the child's top and, while refreshing, keeps startOffsetTop and
 * refreshOffset in step. Flags such as refreshing, isAnimating and refreshDonePending are shared
 * by the touch handlers, the Animation callbacks and the header's RefreshListener callbacks, and
 * decide which of them may move the content.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A layout that wraps a scrolling child view. Pulling the child down past a
 * threshold shows a refresh header above it and triggers a refresh.
 */
public class PullToRefreshView extends FrameLayout {
    private static final int ANIMATE_TO_TRIGGER_DURATION = 500;
    private static final int DEFAULT_RELEASE_DURATION = 500;
    private static final int REFRESH_DURATION = 300;
    /**
     * Share of finger travel counted toward the threshold: a pull triggers once half the drag
     * exceeds refreshDistance.
     */
    private static final float DRAG_RATE = 0.5f;

    private int touchSlop;
    /**
     * The drag threshold, 100dp in pixels, compared against half the finger travel.
     */
    private int refreshDistance;
    /**
     * Resting top of the content while refreshing: refreshDistance minus 40dp.
     */
    private int refreshingOffsetTop;

    private LizhiRefreshSvgaView refreshView;
    private View contentView;
    private int activePointerId;
    private float initialMotionY;
    private boolean isBeingDragged;
    /**
     * Half the drag distance divided by refreshDistance, so 1.0 exactly at the trigger point;
     * animations then drive it toward 1, toward 0 or up to twice its start.
     */
    private float pullProgress;
    /**
     * Content top and pullProgress captured when an animation starts; the animations interpolate
     * away from these values.
     */
    private int startOffsetTop;
    private float startProgress;

    private boolean isAnimating;
    private boolean refreshing;
    private boolean refreshFinished;
    /**
     * Reset from contentView.getTop() after every offsetContent call, so it tracks how far the
     * content sits below the layout top.
     */
    private int currentOffsetTop;
    /**
     * refreshTop is the content top recorded at touch down or when the refresh scroll ends; while
     * refreshing, refreshOffset holds refreshTop minus the current top, so a drag during a refresh
     * is measured from refreshTop.
     */
    private int refreshOffset;
    private int refreshTop;

    private boolean shouldReturnToTop;
    private boolean animateToRefresh;
    /**
     * Set when the header reports done while a finger is still dragging; until it is cleared,
     * moves are dropped and the next down is not intercepted.
     */
    private boolean refreshDonePending;

    private OnRefreshListener refreshListener;
    private OnRefreshListener2 refreshResultListener;
    private boolean isDragging;
    private boolean wasRefreshingOnDown; // Whether it was refreshing when the action down happened
    private RefreshResultView resultView;

    /**
     * Moves the content from startOffsetTop to refreshingOffsetTop while pullProgress goes from
     * startProgress to 1. The target top is converted to a shift by subtracting the current top,
     * because offsetContent moves relative to where the content is; e.g. going from 180 to 120, at
     * time 0.5 the target is 150.
     */
    private final Animation scrollAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            int targetTop = refreshingOffsetTop;
            int offset = (int) ((targetTop - startOffsetTop) * interpolatedTime) + startOffsetTop - contentView.getTop();
            pullProgress = startProgress - (startProgress - 1) * interpolatedTime;
            offsetContent(offset, false);
        }
    };

    private final Animation restoreAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            updateRestoreProgress(interpolatedTime);
        }
    };

    /**
     * Run when the finger lifts during a refresh: with shouldReturnToTop it slides the content and
     * pullProgress to 0, otherwise it settles at refreshingOffsetTop with pullProgress 1, just as
     * scrollAnimation does.
     */
    private final Animation collapseAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            int offset;
            if (shouldReturnToTop) {
                offset = (int) (startOffsetTop * interpolatedTime);
                offset = startOffsetTop - offset;
                float progress = startProgress * (1 - interpolatedTime);
                offset = offset - contentView.getTop();
                pullProgress = progress;
                offsetContent(offset, false);
            } else {
                int targetTop = refreshingOffsetTop;
                offset = (int) ((targetTop - startOffsetTop) * interpolatedTime) + startOffsetTop - contentView.getTop();
                pullProgress = startProgress - (startProgress - 1) * interpolatedTime;
                offsetContent(offset, false);
            }
        }
    };
    /**
     * Attached by startReleaseAnimation; while it runs, isAnimating blocks drag moves, and at the
     * end the header is finished and reset to state 0.
     */
    private Animation.AnimationListener refreshAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;
            refreshFinished = true;
            currentOffsetTop = contentView.getTop();
            refreshView.finishRefresh();
            refreshView.setState(0);
        }
    };
    private Animation expandAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            updateExpandProgress(interpolatedTime);
        }
    };
    private LizhiRefreshSvgaView.RefreshListener svgaRefreshListener = new LizhiRefreshSvgaView.RefreshListener() {
        @Override
        public void onRefresh() {
            // refreshing is set only when an OnRefreshListener is registered, so without one this
            // callback leaves the layout out of the refreshing state.
            if (refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh();
            }
        }

        @Override
        public void showResult() {
            // Clears the refresh flags so the next pull starts fresh, then slides in the result
            // view if enabled and notifies the second listener.
            refreshFinished = true;
            refreshing = false;
            wasRefreshingOnDown = false;
            shouldReturnToTop = false;
            isAnimating = false;
            if (showResultView) {
                resultView.slideIn();
            }
            if (refreshResultListener != null) {
                refreshResultListener.showResult();
            }
        }

        @Override
        public void onDone() {
            // If a finger is still down, the pending flag makes onTouchEvent drop further moves
            // while the expand animation runs from the current top.
            if (isDragging) {
                refreshDonePending = true;
            }
            startOffsetTop = contentView.getTop();
            currentOffsetTop = startOffsetTop;
            startReleaseAnimation(expandAnimation);
        }
    };
    private Interpolator interpolator = new DecelerateInterpolator(2.0f);


    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // Example at density 2: refreshDistance is 200px and refreshingOffsetTop is 200 - 80 =
        // 120px.
        refreshDistance = Math.round(100 * density);
        refreshingOffsetTop = refreshDistance - Math.round(40 * density);
        refreshView = new LizhiRefreshSvgaView(context);
        refreshView.setRefreshListener(svgaRefreshListener);
        // Added before any XML child, so with the default child order the content is drawn over
        // the header.
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        resultView = new RefreshResultView(context);
        addView(resultView);
        setWillNotDraw(false);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Picks the last child that is neither the header nor the result view, and only once,
        // since a non-null contentView returns early. The touch and animation code all
        // dereferences contentView, so such a child must exist.
        findContentView();
        resultView.bringToFront();
    }

    private void findContentView() {
        if (contentView != null || getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView && child != resultView) {
                contentView = child;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // A child that can still scroll up keeps every touch, so pulling can only begin once the
        // child is at its top.
        if (!isEnabled() || canScrollUp()) {
            return false;
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down resets the drag baseline, using the content's current top as the refresh
                // anchor.
                refreshOffset = 0;
                refreshTop = currentOffsetTop;
                if (refreshing) {
                    wasRefreshingOnDown = true;
                } else {
                    isAnimating = false;
                    wasRefreshingOnDown = false;
                }
                if (refreshDonePending) {
                    // the header is still collapsing after a refresh, let the child handle the touch
                    isBeingDragged = false;
                    return isBeingDragged;
                } else {
                    refreshDonePending = false;
                }
                // A zero shift re-reads the content top into currentOffsetTop and, while
                // refreshing, brings refreshOffset back to match it.
                offsetContent(0, true);
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                isBeingDragged = false;
                final float initialMotionY = getPointerY(ev, activePointerId);
                if (initialMotionY == -1) {
                    return false;
                }
                this.initialMotionY = initialMotionY;
                // Content that is already pulled down is intercepted at once, so the finger takes
                // over the displaced content.
                if (currentOffsetTop > 0) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return false;
                }
                final float y = getPointerY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                final float yDiff = y - this.initialMotionY;
                // Only downward travel beyond the system touch slop starts a drag; upward moves
                // stay with the child.
                if (yDiff > touchSlop && !isBeingDragged) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // Without an active drag the event gets FrameLayout's default handling.
        if (!isBeingDragged) {
            return super.onTouchEvent(ev);
        }
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshDonePending) {
                    return false;
                }
                if (isAnimating) {
                    return false;//refreshdone动画没结束时，不响应点击事件
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                // A move without the tracked pointer is ignored, refreshing or not.
                if (pointerIndex < 0) {
                    return false;                                //pointerIndex<0 means no pointer present
                }
                float y = 0;
                try {
                    y = MotionEventCompat.getY(ev, pointerIndex);
                } catch (IllegalArgumentException e) {
                    //java.lang.IllegalArgumentException: Pointer index -1 associated with ACTION_MOVE
                }
                // Example at density 2: a 300px drag gives pullProgress 0.5 * 300 / 200 = 0.75.
                float yDiff = y - initialMotionY;
                pullProgress = DRAG_RATE * yDiff / refreshDistance;
                // An upward pull is dropped unless a refresh is running, in which case it can push
                // the content back up.
                if (pullProgress < 0 && !refreshing) {
                    return false;
                }
                // The header follows the finger only on a fresh pull: it goes to state 1 once half
                // the drag passes refreshDistance (a drag over 400px at density 2), and to state 0
                // otherwise.
                if (!refreshing && !wasRefreshingOnDown) {
                    refreshFinished = false;
                    refreshView.setPullHeight(yDiff);

                    if (yDiff * DRAG_RATE > refreshDistance)
                    {
                        refreshing = false;
                        refreshView.setState(1);
                    } else {
                        refreshView.setState(0);
                    }
                }

                // While refreshing, the content stays at refreshTop + yDiff / 2.5, because
                // refreshOffset cancels the shift already applied; otherwise it sits yDiff / 2.5
                // below the top, e.g. 160px for a 400px drag.
                if (refreshing) {
                    offsetContent((int) (yDiff / 2.5f + refreshOffset), true);
                } else {
                    offsetContent((int) (yDiff / 2.5f - currentOffsetTop), true);
                }
                isDragging = true;
                break;
            case MotionEventCompat.ACTION_POINTER_DOWN:
                final int downIndex = MotionEventCompat.getActionIndex(ev);
                // The new pointer takes over, and initialMotionY moves by the gap between the two
                // pointers so yDiff does not jump. E.g. with the old pointer at 300, the new one
                // at 500 and initialMotionY at 100, the baseline becomes 300 and yDiff stays 200.
                final float lastY = getPointerY(ev, activePointerId);
                if (lastY != -1) {
                    initialMotionY += MotionEventCompat.getY(ev, downIndex) - lastY;
                }
                activePointerId = MotionEventCompat.getPointerId(ev, downIndex);
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // A lift during an animation, or after the header has finished, ends the gesture
                // with no further movement.
                if (activePointerId == -1 || refreshFinished || isAnimating) {
                    refreshDonePending = false;
                    return false;
                }
                // Released during a refresh: beyond refreshDistance the content settles back at
                // refreshingOffsetTop, otherwise it slides to the top.
                if (refreshing || refreshDonePending) {
                    refreshDonePending = false;
                    if (currentOffsetTop > refreshDistance) {
                        shouldReturnToTop = false;
                    } else {
                        shouldReturnToTop = true;
                    }
                    startContentAnimation(collapseAnimation);
                    return false;
                }
                refreshDonePending = false;
                final int pointIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                float currentY = 0;
                try {
                    currentY = MotionEventCompat.getY(ev, pointIndex);
                } catch (IllegalArgumentException e) {
                    //java.lang.IllegalArgumentException: Pointer index -1 associated with ACTION_UP
                }
                // Uses the same half-travel measure as the move branch to decide whether the pull
                // triggered a refresh.
                final float overScrollTop = (currentY - initialMotionY) * DRAG_RATE;
                isBeingDragged = false;
                if (overScrollTop > refreshDistance && !refreshing) {
                    setRefreshingState(true, true);
                } else {
                    refreshing = false;
                    // Below the threshold the content eases back to the top.
                    startReleaseAnimation(restoreAnimation);
                }
                activePointerId = -1;
                return false;
        }
        return true;
    }

    /**
     * 刷新中松手时，内容回弹的动画
     */
    private void startContentAnimation(Animation animation) {
        // A fixed 500ms. Unlike startReleaseAnimation it captures no start values and sets no
        // listener, so collapseAnimation starts from the startOffsetTop and startProgress left by
        // offsetContent and by earlier animations.
        long delay = (long) Math.abs(ANIMATE_TO_TRIGGER_DURATION);
        animation.reset();
        animation.setDuration(delay);
        animation.setInterpolator(interpolator);
        contentView.clearAnimation();
        contentView.startAnimation(animation);
    }

    private void startReleaseAnimation(Animation animation) {
        startOffsetTop = currentOffsetTop;
        startProgress = pullProgress;
        // The duration scales with progress and is clamped to 100..500ms: progress 0.4 gives
        // 200ms, 1.5 gives 500ms and 0 gives 100ms.
        long duration = (long) Math.abs(DEFAULT_RELEASE_DURATION * startProgress);
        duration = duration > DEFAULT_RELEASE_DURATION ? DEFAULT_RELEASE_DURATION : duration;
        if (duration <= 0) {
            duration = 100;
        }
        animation.reset();
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        animation.setAnimationListener(refreshAnimationListener);
        contentView.clearAnimation();
        contentView.startAnimation(animation);
    }

    private void animateToRefreshPosition() {
        startOffsetTop = currentOffsetTop;
        startProgress = pullProgress;
        scrollAnimation.reset();
        scrollAnimation.setDuration(REFRESH_DURATION);
        scrollAnimation.setInterpolator(interpolator);
        // When the scroll ends for an animated refresh, the reached top becomes the refresh anchor
        // and the header goes to state 2.
        scrollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animateToRefresh) {
                    refreshTop = contentView.getTop();
                    refreshView.setState(2);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        contentView.clearAnimation();
        contentView.startAnimation(scrollAnimation);
        if (!refreshing) {
            startReleaseAnimation(restoreAnimation);
        }
        currentOffsetTop = contentView.getTop();
    }

    /**
     * Slides the content from startOffsetTop to the top while pullProgress falls to 0 and the
     * header shrinks.
     */
    private void updateRestoreProgress(float interpolatedTime) {
        int offset;
        offset = (int) (startOffsetTop * interpolatedTime);
        offset = startOffsetTop - offset;
        float progress = startProgress * (1 - interpolatedTime);
        offset = offset - contentView.getTop();
        pullProgress = progress;
        offsetContent(offset, false);
        refreshView.reduceHeight(interpolatedTime);
    }

    /**
     * Moves the content to the top like the restore step, but pullProgress rises to twice
     * startProgress.
     */
    private void updateExpandProgress(float interpolatedTime) {
        int offset;
        offset = (int) (startOffsetTop * interpolatedTime);
        offset = startOffsetTop - offset;
        float progress = startProgress * (1 + interpolatedTime);
        offset = offset - contentView.getTop();
        pullProgress = progress;
        offsetContent(offset, false);
        refreshView.reduceHeight(interpolatedTime);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Calls from outside never animate, so turning a refresh on only sets the flag and leaves the
     * content where it is.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        setRefreshingState(refreshing, false);
    }

    public boolean isAnimateToRefresh() {
        return animateToRefresh;
    }

    /**
     * @param animateToRefresh flag whether animation is needed when changing state
     */
    private void setRefreshingState(boolean refresh, boolean animateToRefresh) {
        if (this.refreshing == refresh) {
            return;
        }
        this.animateToRefresh = animateToRefresh;
        this.refreshing = refresh;
        if (this.refreshing) {
            if (this.animateToRefresh) {
                animateToRefreshPosition();
            }
        } else {
            // Turning off while the header is in state 2 lets the header complete its refresh;
            // otherwise the content expands back from its current top.
            if (refreshView.getState() == 2) {
                refreshView.completeRefresh();
            } else {
                startReleaseAnimation(expandAnimation);
            }
        }
    }

    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // Tracking passes to the other of the first two pointers; initialMotionY moves by the
            // distance between them, so the content does not jump.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            initialMotionY += MotionEventCompat.getY(ev, newPointerIndex) - MotionEventCompat.getY(ev, pointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    private float getPointerY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        return index < 0 ? -1 : MotionEventCompat.getY(ev, index);
    }

    /**
     * Shifts the content by pos but never above the layout top, e.g. a top of 30 with pos -50 is
     * trimmed to -30. While refreshing, startOffsetTop and refreshOffset follow the new top.
     */
    private void offsetContent(int pos, boolean requiresUpdate) {
        int trimmedPos = pos;
        if (currentOffsetTop + pos < 0) {
            trimmedPos = -currentOffsetTop;
        }

        contentView.offsetTopAndBottom(trimmedPos);
        currentOffsetTop = contentView.getTop();
        if (refreshing) {
            startOffsetTop = currentOffsetTop;
            refreshOffset = refreshTop - currentOffsetTop;
        }

        // An explicit invalidate is issued only below API level 11.
        if (requiresUpdate && Build.VERSION.SDK_INT < 11) {
            invalidate();
        }
    }

    public int getCurrentOffsetTop() {
        return currentOffsetTop;
    }

    private boolean canScrollUp() {
        // Before API 14, a list counts as scrolled when its first visible item is past position 0
        // or its first child sits above the top padding; other views use scrollY.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (contentView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) contentView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return contentView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(contentView, -1);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnRefreshListener2 {
        void showResult();
    }

    protected boolean showResultView = false;

    /**
     * 设置刷新回调
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshListener2(OnRefreshListener2 listener) {
        refreshResultListener = listener;
    }

    public void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    public LizhiRefreshSvgaView getLizhiRefreshView() {
        return refreshView;
    }

}
