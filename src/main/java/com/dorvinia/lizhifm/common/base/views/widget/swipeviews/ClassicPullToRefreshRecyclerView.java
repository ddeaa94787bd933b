/*
 * Adds pull-to-refresh to one content child inside a FrameLayout by shifting that child down
 * through its top and bottom margins. A downward drag, taken only when the child cannot scroll up,
 * moves the child and updates a LizhiPaiRefreshView. On release, a pull past the threshold
 * animates the child to a hold position and starts a refresh; a shorter pull shrinks it back to
 * zero. The refresh view reports back through refreshListener: onRefresh forwards to the client
 * callback, showResult clears the offset, and onDone animates the child back up. Shared flags such
 * as refreshing, animating, pendingResult and resetDone tie the touch handlers and the animations
 * together, so each handler reads what the others last wrote.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * A lone content child is expected; the refresh and result views are added by init and are skipped
 * when the target is looked up.
 */
public class ClassicPullToRefreshRecyclerView extends FrameLayout {

    private Interpolator interpolator;
    /**
     * 子View滑动距离
     */
    private int currentTop;
    /**
     * 下拉刷新时dragOffset的初始值
     */
    private int startTop;

    private View targetView;
    private LizhiPaiRefreshView lizhiRefreshView;
    private RefreshResultView resultView;

    private int touchSlop;
    private int holdOffset; // 刷新时目标View停留位置距离顶部的偏移
    private int refreshThreshold; // 达到此距离开始刷新
    /**
     * Also drives animation lengths: runAnimationWithListener and animateBackToTop scale their
     * duration by the value captured here.
     */
    private float dragScale; // 下拉距离的一半与刷新阈值之比
    private float animStartScale;
    /**
     * Snapshots taken at animation start, so each frame can interpolate from a fixed origin toward
     * the end value.
     */
    private int animStartTop;
    /**
     * Chooses the direction of resetTopAnimation: true slides back to zero, false slides to
     * holdOffset.
     */
    private boolean reverseAnimation;

    /**
     * 是否在拖动
     */
    private boolean isBeingDragged;
    /**
     * -1 means no pointer is tracked; the touch handlers bail out on it.
     */
    private int activePointerId = -1;
    /**
     * 按下时的Y坐标
     */
    private float initialMotionY;
    /**
     * 拖拽时的偏置值
     */
    private int dragOffset;
    /**
     * 是否为自动刷新
     */
    protected boolean autoRefresh;
    private boolean refreshEnabled;
    /**
     * 刷新结束时仍在拖动的标识，松手后置为false
     */
    private boolean pendingResult;
    /**
     * 动画是否在进行状态
     */
    private boolean animating;
    protected boolean showResultView = false;
    /**
     * 是否正在刷新
     */
    private boolean refreshing;
    /**
     * 按下时是否已在刷新
     */
    private boolean wasRefreshing;
    /**
     * Kept so the end of the hold animation knows whether to switch the refresh view into its
     * refreshing state.
     */
    private boolean notifyListener;
    /**
     * 是否拖动过
     */
    private boolean hasMoved;
    /**
     * 重置动画是否结束
     */
    private boolean resetDone;

    private OnRefreshListener refreshCallback;
    private boolean initialized = false;

    public ClassicPullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public ClassicPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The helper views are built only when the enable_refresh attribute is true, its default;
     * setCanRefresh(true) can build them later.
     */
    public ClassicPullToRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshRecyclerView);
        refreshEnabled = typedArray.getBoolean(R.styleable.PullToRefreshRecyclerView_enable_refresh, true);
        typedArray.recycle();
        if (refreshEnabled) {
            init(context);
        }
    }

    /**
     * Guarded by initialized, so setCanRefresh may call this repeatedly without adding the helper
     * views twice. The threshold is 100dp and the hold offset is 60dp: at density 3 they are 300px
     * and 180px.
     */
    private void init(Context context) {
        if (!initialized) {
            initialized = true;
            interpolator = new DecelerateInterpolator(2f);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            refreshThreshold = Math.round(metrics.density * 100);
            holdOffset = refreshThreshold - Math.round(metrics.density * 40);
            lizhiRefreshView = new LizhiPaiRefreshView(context);
            lizhiRefreshView.setRefreshListener(refreshListener);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(lizhiRefreshView, lp);
            resultView = new RefreshResultView(context);
            addView(resultView);
            setWillNotDraw(false);
            ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        }
    }

    /**
     * Moving the result view to the end of the child list makes the FrameLayout draw it above the
     * content child.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findTargetView();
        if (refreshEnabled) {
            resultView.bringToFront();
        }
    }

    /**
     * Runs only while no target is set, and picks the last child that is neither helper view. When
     * refresh is disabled both helpers are null, so the last child wins.
     */
    private void findTargetView() {
        if (targetView == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != lizhiRefreshView && child != resultView) {
                    targetView = child;
                }
            }
        }
    }

    /**
     * Touches are stolen from the child only when refresh is enabled and the child is already at
     * its top. While an animation runs, every event is intercepted so the child cannot react
     * mid-animation.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        if (animating) {
            return true;
        }
        boolean intercept;
        if (refreshEnabled && isEnabled() && !canChildScrollUp()) {
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_DOWN:
                    dragOffset = 0;
                    startTop = currentTop;
                    // Remembers whether this gesture began during a refresh, so the move handling
                    // leaves the refresh view's pull state alone for the whole gesture.
                    if (refreshing) {
                        wasRefreshing = true;
                    } else {
                        animating = false;
                        wasRefreshing = false;
                    }
                    // A refresh that finished while the finger was still down leaves pendingResult
                    // set; that gesture is then not taken over.
                    if (pendingResult) {
                        intercept = isBeingDragged = false;
                    } else {
                        pendingResult = false;
                        // A zero move only resyncs currentTop with the target's actual margin
                        // before it is checked below.
                        moveTargetTo(0, true);
                        activePointerId = MotionEventCompat.getPointerId(ev, 0);
                        isBeingDragged = false;
                        final float initialMotionY = getPointerY(ev, activePointerId);
                        if (initialMotionY == -1) {
                            return false;
                        }
                        this.initialMotionY = initialMotionY;
                        // If the child is still offset, for example held during a refresh,
                        // dragging starts at once without waiting for the touch slop.
                        if (currentTop > 0) {
                            isBeingDragged = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == -1) {
                        return false;
                    }
                    final float y = getPointerY(ev, activePointerId);
                    if (y == -1) {
                        return false;
                    }
                    final float yDiff = y - initialMotionY;
                    // Only a downward move beyond the slop starts a drag; upward moves leave the
                    // child scrolling normally.
                    if (yDiff > touchSlop && !isBeingDragged) {
                        isBeingDragged = true;
                    }
                    break;
                case MotionEventCompat.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isBeingDragged = false;
                    activePointerId = -1;
                    break;
            }
            intercept = isBeingDragged;
        } else {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    /**
     * Handles events only after a drag has been started by the intercept logic; otherwise the
     * FrameLayout default applies.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        if (refreshEnabled && isBeingDragged) {
            switch (MotionEventCompat.getActionMasked(ev)) {
                case MotionEvent.ACTION_MOVE:
                    if (pendingResult) {
                        return false;
                    }
                    if (animating) {
                        return false;
                    }
                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    if (pointerIndex < 0) {
                        return false;
                    }
                    float y = 0;
                    try {
                        y = MotionEventCompat.getY(ev, pointerIndex);
                    } catch (IllegalArgumentException e) {
                        // 无效的pointerIndex时按0处理
                    }
                    final float yDiff = y - initialMotionY;
                    // Half the pull distance over the threshold: at a 200px threshold, a 500px
                    // pull gives 1.25.
                    dragScale = (yDiff * 0.5f / refreshThreshold);
                    // An upward drag is ignored unless refreshing, when the held child may be
                    // pushed back up.
                    if (dragScale < 0 && !refreshing) {
                        return false;
                    }
                    if (!refreshing && !wasRefreshing) {
                        resetDone = false;
                        lizhiRefreshView.setPullDistance(yDiff);
                        float refresProgress = yDiff * 0.5f;
                        // Half the finger travel is compared with the threshold, so at 200px the
                        // view switches to state 1 once the finger has moved more than 400px.
                        if (refresProgress > refreshThreshold) {
                            refreshing = false;
                            lizhiRefreshView.setState(1);
                        } else {
                            lizhiRefreshView.setState(0);
                        }
                    }
                    // Both branches place the child at about one 2.5th of the finger travel. When
                    // not refreshing, the offset is the target top minus currentTop: with yDiff
                    // 250 and currentTop 0, the child moves to 100. When refreshing, dragOffset
                    // cancels earlier steps: after yDiff 50 the top is startTop+20 and dragOffset
                    // is -20, and at yDiff 75 the offset is -20+30, so the top ends at
                    // startTop+30.
                    if (refreshing) {
                        moveTargetTo((int) (dragOffset + yDiff / 2.5f), true);
                    } else {
                        moveTargetTo((int) (yDiff / 2.5f - currentTop), true);
                    }
                    hasMoved = true;
                    return true;
                case MotionEventCompat.ACTION_POINTER_DOWN: {
                    // The new pointer becomes active, and initialMotionY is shifted by the gap
                    // between the two pointers so yDiff does not jump. With the old pointer at
                    // 300, an initial 100 and a new pointer at 500, initial becomes 300 and yDiff
                    // stays 200.
                    final int downIndex = MotionEventCompat.getActionIndex(ev);
                    final float lastY = getPointerY(ev, activePointerId);
                    if (lastY != -1) {
                        initialMotionY += MotionEventCompat.getY(ev, downIndex) - lastY;
                    }
                    activePointerId = MotionEventCompat.getPointerId(ev, downIndex);
                    break;
                }
                case MotionEventCompat.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hasMoved = false;
                    // Nothing is done when no pointer is tracked, the reset already finished, or
                    // an animation is running; only pendingResult is cleared.
                    if (activePointerId == -1 || resetDone || animating) {
                        pendingResult = false;
                        return false;
                    }
                    // A release during a refresh snaps the child either to the hold position, if
                    // it was dragged past the threshold, or back to zero.
                    if (refreshing || pendingResult) {
                        pendingResult = false;
                        if (currentTop > refreshThreshold) {
                            reverseAnimation = false;
                        } else {
                            reverseAnimation = true;
                        }
                        runTargetAnimation(resetTopAnimation);
                        return false;
                    }
                    pendingResult = false;
                    int upPointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    float y2 = 0;
                    try {
                        y2 = MotionEventCompat.getY(ev, upPointerIndex);
                    } catch (IllegalArgumentException e) {
                        //拖动过程中，出现框架Crash:Caused by: java.lang.IllegalArgumentException: Invalid pointerIndex
                    }
                    // The same half-distance rule as during the drag decides whether this release
                    // starts a refresh.
                    final float overScrollTop = (y2 - initialMotionY) * .5f;
                    isBeingDragged = false;
                    if (overScrollTop > refreshThreshold && !refreshing) {
                        // Starting the refresh this way runs the hold animation, not the direct
                        // listener call.
                        setRefreshing(true, true, false);
                    } else {
                        // Cancel refresh
                        refreshing = false;
                        runAnimationWithListener(shrinkAnimation);
                    }
                    activePointerId = -1;
                    return false;
            }
            return true;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Uses a fixed 300ms and leaves animStartTop and animStartScale as they were last set;
     * moveTargetTo updates animStartTop while refreshing.
     */
    private void runTargetAnimation(Animation animation) {
        long duration = (long) Math.abs(300);
        animation.reset();
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        targetView.clearAnimation();
        targetView.startAnimation(animation);
    }

    /**
     * The duration grows with the pull: 300ms times the scale, capped at 500ms, and 100ms when it
     * rounds to zero or below. A scale of 0.8 gives 240ms; a scale of 2 gives 500ms.
     */
    private void runAnimationWithListener(Animation animation) {
        animStartTop = currentTop;
        animStartScale = dragScale;
        long maxDuration = 500;
        long duration = (long) Math.abs(300 * animStartScale);
        duration = duration > maxDuration ? maxDuration : duration;
        if (duration <= 0) {
            duration = 100;
        }
        animation.reset();
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        animation.setAnimationListener(hideAnimationListener);
        targetView.clearAnimation();
        targetView.startAnimation(animation);
    }

    /**
     * Cancels any reset slide first, then uses the same duration rule as runAnimationWithListener.
     * The animator's value runs from 0 to 1, and its update listener feeds that value into
     * applyExpandProgress.
     */
    private void animateBackToTop() {
        resetTopAnimation.cancel();
        animStartTop = currentTop;
        animStartScale = dragScale;
        long maxDuration = 500;
        long duration = (long) Math.abs(300 * animStartScale);
        duration = duration > maxDuration ? maxDuration : duration;
        if (duration <= 0) {
            duration = 100;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "", 0f, 1f);
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Same end-of-reset steps as hideAnimationListener: the flags are released, the
                // refresh view is reset to state 0 and both margins are zeroed.
                animating = false;
                resetDone = true;
                currentTop = getTargetTop();
                lizhiRefreshView.resetAfterResult();
                lizhiRefreshView.setState(0);
                clearTopMargin();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                applyExpandProgress(value);
            }
        });
        animator.start();
    }

    /**
     * Restore back to the ready position with animation
     */
    private void animateToRefreshPosition() {
        // Starts from the child's real margin and slides it to holdOffset over 300ms.
        currentTop = getTargetTop();
        animStartTop = currentTop;
        animStartScale = dragScale;
        holdAnimation.reset();
        holdAnimation.setDuration(300);
        holdAnimation.setInterpolator(interpolator);
        holdAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a refresh started with notification switches the refresh view to state 2
                // once the child is held; startTop is updated so later drags measure from the hold
                // position.
                if (notifyListener) {
                    startTop = getTargetTop();
                    lizhiRefreshView.setState(2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        targetView.clearAnimation();
        targetView.startAnimation(holdAnimation);
    }

    /**
     * Acts only when the state really changes. Turning on with notification animates to the hold
     * position; without it, the refresh listener is called at once. Turning off lets the refresh
     * view finish with a delay if it is in state 2, and otherwise animates the child back up.
     */
    protected void setRefreshing(boolean isRefreshing, boolean notifyListener, boolean isAuto) {
        LogUtils.debug("setRefreshing refreshing=%s,notify=%s,auto=%s", isRefreshing, notifyListener, isAuto);
        if (refreshing != isRefreshing) {
            this.notifyListener = notifyListener;
            this.autoRefresh = isAuto;
            refreshing = isRefreshing;
            if (refreshing) {
                if (this.notifyListener) {
                    animateToRefreshPosition();
                } else {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            } else {
                if (lizhiRefreshView.getState() == 2) {
                    lizhiRefreshView.finishRefreshDelayed();
                } else {
                    animateBackToTop();
                }
            }
        }
    }

    /**
     * When the active pointer lifts, the other of the first two indices takes over, and
     * initialMotionY shifts by their gap so the drag continues smoothly.
     */
    private void onPointerUp(MotionEvent ev) {
        final int actionIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, actionIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = actionIndex == 0 ? 1 : 0;
            initialMotionY += MotionEventCompat.getY(ev, newPointerIndex) - MotionEventCompat.getY(ev, actionIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * Returns -1 when the pointer id is not in this event; callers treat -1 as missing.
     */
    private float getPointerY(MotionEvent ev, int activePointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    /**
     * Clamps so the child's top never goes above zero: a currentTop of 50 with an offset of -80
     * becomes -50. A zero move at a zero margin is skipped. During an animation, downward moves
     * are refused, and currentTop is only lowered.
     */
    private void moveTargetTo(int offset, boolean invalidate) {
        if (currentTop + offset < 0) {
            offset = -currentTop;
        }
        if (offset == 0 && offset == getTargetTop()) {
            return;
        }
        if (animating && offset > 0) {
            return;
        }
        offsetTarget(offset);
        if (!animating || currentTop > getTargetTop()) {
            currentTop = getTargetTop();
        }
        if (refreshing) {
            animStartTop = currentTop;
            dragOffset = startTop - currentTop;
        }
        if (invalidate && Build.VERSION.SDK_INT < 11) {
            invalidate();
        }
    }

    /**
     * Calls ViewCompat.canScrollVertically to test whether the child can scroll up. For a
     * RecyclerView, a laid-out first item whose top is at or below zero counts as already at the
     * top. The RecyclerView branch casts its layout manager to LinearLayoutManager, which throws
     * for any other manager.
     */
    private boolean canChildScrollUp() {
        boolean canScrollUp = ViewCompat.canScrollVertically(targetView, -1);
        if (canScrollUp && targetView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) targetView;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View title = layoutManager.findViewByPosition(0);
            if (title != null && title.getTop() >= 0) {
                canScrollUp = false;
            }
        }
        return canScrollUp;
    }

    /**
     * The target's top margin is the single source of its offset; with no target the offset is 0.
     */
    private int getTargetTop() {
        if (targetView != null) {
            LayoutParams layoutParams = (LayoutParams) targetView.getLayoutParams();
            return layoutParams.topMargin;
        }
        return 0;
    }

    /**
     * Raising the top margin and lowering the bottom margin by the same amount shifts the child
     * down without shrinking it.
     */
    private void offsetTarget(int deltaY) {
        LayoutParams layoutParams = (LayoutParams) targetView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = layoutParams.topMargin + deltaY;
            layoutParams.bottomMargin = layoutParams.bottomMargin + (-deltaY);
            targetView.setLayoutParams(layoutParams);
        }
    }

    private void clearTopMargin() {
        LayoutParams layoutParams = (LayoutParams) targetView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            targetView.setLayoutParams(layoutParams);
        }
    }

    public void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshCallback = listener;
    }

    public LizhiPaiRefreshView getLizhiRefreshView() {
        return lizhiRefreshView;
    }

    /**
     * Each frame computes a target top and asks moveTargetTo for the difference from the current
     * margin, so frames do not build up error. The reverse branch goes from animStartTop to 0; the
     * other goes to holdOffset while the scale eases toward 1.
     */
    private final Animation resetTopAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            if (reverseAnimation) {
                int topTo = animStartTop - (int) (animStartTop * interpolatedTime);
                float scaleTo = animStartScale * (1 - interpolatedTime);
                int offset = topTo - getTargetTop();
                dragScale = scaleTo;
                moveTargetTo(offset, false);
            } else {
                int topTo = animStartTop + (int) ((holdOffset - animStartTop) * interpolatedTime);
                float scaleTo = animStartScale - (animStartScale - 1) * interpolatedTime;
                int offset = topTo - getTargetTop();
                dragScale = scaleTo;
                moveTargetTo(offset, false);
            }
        }
    };

    /**
     * Same path as the non-reverse branch of resetTopAnimation: from animStartTop toward
     * holdOffset, with the scale easing to 1.
     */
    private final Animation holdAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            int topTo = animStartTop + (int) ((holdOffset - animStartTop) * interpolatedTime);
            float scaleTo = animStartScale - (animStartScale - 1) * interpolatedTime;
            int offset = topTo - getTargetTop();
            dragScale = scaleTo;
            moveTargetTo(offset, false);
        }
    };


    private final Animation shrinkAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            applyShrinkProgress(interpolatedTime);
        }
    };


    /**
     * Moves the child from animStartTop to zero while the scale falls to zero and the refresh view
     * collapses in step.
     */
    private void applyShrinkProgress(float interpolatedTime) {
        int topTo = animStartTop - (int) (animStartTop * interpolatedTime);
        float scaleTo = animStartScale * (1 - interpolatedTime);
        int offset = topTo - getTargetTop();
        dragScale = scaleTo;
        moveTargetTo(offset, false);
        lizhiRefreshView.collapse(interpolatedTime);
    }

    /**
     * Same top path as applyShrinkProgress, but the scale grows to twice its start value.
     */
    private void applyExpandProgress(float interpolatedTime) {
        int topTo = animStartTop - (int) (animStartTop * interpolatedTime);
        float scaleTo = animStartScale * (1 + interpolatedTime);
        int offset = topTo - getTargetTop();
        dragScale = scaleTo;
        moveTargetTo(offset, false);
        lizhiRefreshView.collapse(interpolatedTime);
    }

    /**
     * Used by shrinkAnimation through runAnimationWithListener. The animating flag makes the touch
     * handlers stand aside until the end, which resyncs currentTop and zeroes the margins.
     */
    private Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            animating = false;
            resetDone = true;
            currentTop = getTargetTop();
            lizhiRefreshView.resetAfterResult();
            lizhiRefreshView.setState(0);
            clearTopMargin();
        }
    };

    /**
     * Callbacks from the refresh view close the loop: onRefresh reaches the client, showResult
     * ends the refresh state, and onDone starts the slide back.
     */
    private LizhiPaiRefreshView.RefreshListener refreshListener = new LizhiPaiRefreshView.RefreshListener() {
        @Override
        public void onRefresh() {
            if (refreshCallback != null) {
                // refreshing is set here only when a client callback exists.
                refreshing = true;
                refreshCallback.onRefresh(autoRefresh);
            }
        }

        @Override
        public void showResult() {
            // Every refresh flag is reset and the offset removed at once. The result view slides
            // in only for a manual refresh when setShowResultView(true) was called.
            resetDone = true;
            refreshing = false;
            wasRefreshing = false;
            reverseAnimation = false;
            animating = false;
            clearTopMargin();
            if (!autoRefresh && showResultView) {
                resultView.slideIn();
            }
            if (refreshCallback != null) {
                refreshCallback.showResult();
            }
        }

        @Override
        public void onDone() {
            // A finger still down from a drag sets pendingResult, so the next down event is not
            // taken and the next release snaps the child instead of starting a refresh.
            if (hasMoved) {
                pendingResult = true;
            }
            animStartTop = getTargetTop();
            currentTop = animStartTop;
            animateBackToTop();
        }
    };

    public interface OnRefreshListener {
        void onRefresh(boolean autoRefresh);

        void showResult();
    }

    /**
     * Disabling only hides the helper views, and every touch path checks refreshEnabled. Enabling
     * builds them on first use through init.
     */
    public void setCanRefresh(boolean canRefresh) {
        refreshEnabled = canRefresh;
        if (canRefresh) {
            init(getContext());
            if (resultView != null) {
                resultView.setVisibility(VISIBLE);
            }
            if (lizhiRefreshView != null) {
                lizhiRefreshView.setVisibility(VISIBLE);
            }
        } else {
            if (resultView != null) {
                resultView.setVisibility(GONE);
            }
            if (lizhiRefreshView != null) {
                lizhiRefreshView.setVisibility(GONE);
            }
        }
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

}
