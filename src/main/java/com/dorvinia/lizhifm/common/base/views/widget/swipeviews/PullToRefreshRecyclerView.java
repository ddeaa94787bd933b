/*
 * A pull-to-refresh FrameLayout that holds one content view, an animated refresh header and a
 * result banner, and slides the content down by changing its top and bottom margins. Touches are
 * taken from the content only when it cannot scroll up. A drag moves the content one pixel for
 * every 2.5 pixels of finger travel and passes the pull height to the header. Releasing after more
 * than twice the threshold starts a refresh. setRefreshing, the header callbacks in svgaListener
 * and the view animations all share currentOffset, animStartOffset, animStartRatio and pullRatio,
 * which must stay in step with the content's top margin.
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
 * The content view is looked up only in onFinishInflate, so it is expected as an inflated child.
 * Its layout params are cast to FrameLayout.LayoutParams, whose margins hold the pull offset.
 */
public class PullToRefreshRecyclerView extends FrameLayout {

    /**
     * Multiplied by PIXEL_PER_MILLIS, this gives the fixed 300 ms duration used by
     * startViewAnimation.
     */
    private static final float MAX_PULL_RATIO = 1f;
    /**
     * Finger travel is divided by this to get content movement: a 250 px drag moves the content
     * 100 px.
     */
    private static final float DRAG_RATE = 2.5f;
    /**
     * Used as milliseconds per unit of pull ratio. A release at ratio 1.2 gets a 360 ms animation;
     * the duration is capped at 500 ms.
     */
    private static final float PIXEL_PER_MILLIS = 300f;
    /**
     * In dp; initView converts it to pixels. Half the finger travel must exceed it to start a
     * refresh.
     */
    private static final float DEFAULT_PULL_THRESHOLD = 100f;
    /**
     * In dp; subtracted from the threshold to give refreshOffset, so the content rests 60 dp down
     * while refreshing.
     */
    private static final float DEFAULT_REFRESH_WHITE_LIST_HEIGHT = 40f;

    /**
     * The last inflated child that is neither header view; only its margins are changed.
     */
    private View contentView;
    private LizhiRefreshSvgaView svgaRefreshView;
    private RefreshResultView resultView;

    /**
     * Half the finger travel divided by pullThreshold, so it reaches 1.0 exactly at the trigger
     * point. The animations interpolate it.
     */
    private float pullRatio;
    private int touchSlop;
    /**
     * At density 2, pullThreshold is 200 px and refreshOffset, the top margin the content rests at
     * while refreshing, is 120 px.
     */
    private int pullThreshold;
    private int refreshOffset;
    /**
     * Mirrors the content's top margin. While an animation runs, moveContent only lets it
     * decrease.
     */
    private int currentOffset;
    private Interpolator decelerateInterpolator;

    /**
     * The pointer whose y is tracked; it is reset to invalid when a gesture ends.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean isDragging;
    /**
     * The y of the down event. It is shifted whenever the active pointer changes, so that yDiff
     * stays continuous.
     */
    private float initialY;

    private OnRefreshListener refreshListener;

    private boolean refreshing;
    /**
     * Set when a gesture starts during a refresh, so that gesture does not change the header's
     * pull height or state.
     */
    private boolean keepRefreshPosition;
    /**
     * The notify flag of the last setRefreshing call that changed state. When true, the header is
     * set to state 2 once the content reaches refreshOffset.
     */
    protected boolean shouldNotify;
    protected boolean showResultView = false;
    protected boolean autoRefresh;
    /**
     * True while a reset or release animation runs. Interception then takes every event, and
     * moveContent drops downward moves.
     */
    private boolean animating;

    private boolean moved;                // 刷新到半途是否移动过
    private boolean pendingDone;        // 标识 view responding done 但是还没有处理完
    /**
     * Set when a return or release ends or a result is shown, and cleared by the next drag that
     * updates the header. While it is set, the up handler does nothing.
     */
    private boolean animationDone;
    private float animStartRatio;
    private int animStartOffset;        //开始做动画的起始偏移
    /**
     * The content offset when the current gesture began, or when the refresh animation ended.
     * Together with touchOffset it lets a drag during a refresh move relative to that point.
     */
    private int startOffset;
    /**
     * startOffset minus currentOffset, refreshed by moveContent while refreshing. The move delta
     * yDiff/DRAG_RATE + touchOffset therefore lands the top margin at startOffset +
     * yDiff/DRAG_RATE.
     */
    private int touchOffset;
    private boolean returningToTop;    // 标识将隐藏 refresh view 还是将 content view 恢复原始位置

    /**
     * Read from the enable_refresh attribute (default true) or set by setCanRefresh. When false,
     * all touch handling falls back to FrameLayout.
     */
    private boolean canRefresh;

    /**
     * Plays when a gesture made during a refresh is released. If returningToTop, the offset and
     * ratio decay linearly to 0. Otherwise the offset runs from animStartOffset to refreshOffset
     * and the ratio runs to 1. Each frame passes moveContent the difference between the target
     * offset and the current margin.
     */
    private final Animation resetAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            if (returningToTop) {
                // Example: a start of 180 px at interpolated time 0.5 gives a target of 90 px, so
                // the content shifts by 90 minus its current margin.
                final int ofs = animStartOffset - (int) (animStartOffset * interpolatedTime);
                final float ratio = animStartRatio * (1 - interpolatedTime);
                final int targetTop = ofs - getTargetTop();

                pullRatio = ratio;
                moveContent(targetTop, false);
            } else {
                final int ofs = animStartOffset + (int) ((refreshOffset - animStartOffset) * interpolatedTime);
                final int targetTop = ofs - getTargetTop();

                pullRatio = animStartRatio - (animStartRatio - 1) * interpolatedTime;
                moveContent(targetTop, false);
            }
        }
    };

    /**
     * Used when a pull is released below the trigger. It slides the content back to 0 and shrinks
     * the header; startReturnAnimation attaches resetListener to it.
     */
    private final Animation pullBackAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            reducePull(interpolatedTime);
        }
    };

    /**
     * Moves the content from its offset at the start to refreshOffset while pullRatio goes to 1.
     * It is driven by startRefreshAnimation.
     */
    private final Animation returnAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, @NonNull Transformation t) {
            final int ofs = animStartOffset + (int) ((refreshOffset - animStartOffset) * interpolatedTime);
            final int targetTop = ofs - getTargetTop();

            pullRatio = animStartRatio - (animStartRatio - 1) * interpolatedTime;

            moveContent(targetTop, false);
        }
    };

    /**
     * Usually this is the platform check. For a RecyclerView it also answers false when item 0 is
     * attached with its top at or below the container top, so a pull works at the list head. The
     * cast requires a LinearLayoutManager.
     */
    private boolean canChildScrollUp() {
        boolean can = ViewCompat.canScrollVertically(contentView, -1);
        if (can) {
            if (contentView instanceof RecyclerView) {
                RecyclerView recycler = (RecyclerView) contentView;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler.getLayoutManager();
                View view = linearLayoutManager.findViewByPosition(0);
                if (view != null && view.getTop() >= 0) {
                    can = false;
                }
            }
        }
        return can;
    }

    /**
     * When the animation ends, it records the final margin, finishes the header, sets header state
     * 0 and zeroes the content margins.
     */
    private Animation.AnimationListener resetListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            animationDone = true;
            currentOffset = getTargetTop();
            svgaRefreshView.finishRefresh();
            svgaRefreshView.setState(0);
            clearOffsets();
        }
    };

    /**
     * Callbacks from the header. onRefresh forwards to refreshListener, showResult clears every
     * refresh flag and offset, and onDone starts the release animation.
     */
    private LizhiRefreshSvgaView.RefreshListener svgaListener = new LizhiRefreshSvgaView.RefreshListener() {

        @Override
        public void onRefresh() {
            if (refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh(autoRefresh);
            }
        }

        @Override
        public void showResult() {
            animationDone = true;
            refreshing = false;
            keepRefreshPosition = false;
            returningToTop = false;
            animating = false;

            clearOffsets();
            // Automatic refreshes, or views with showResultView off, do not slide the banner in.
            // The listener is told either way.
            if (!autoRefresh && showResultView) {
                resultView.slideIn();
            }
            if (refreshListener != null) {
                refreshListener.showResult();
            }
        }

        @Override
        public void onDone() {
            // If the finger moved during the refresh, the next down event skips interception, and
            // the up handler treats the release like one made during a refresh.
            if (moved) {
                pendingDone = true;
            }
            // The release animation shrinks the offset from here to 0, so the start is taken from
            // the actual margin.
            animStartOffset = getTargetTop();
            currentOffset = animStartOffset;
            animateRelease();
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The refresh views are built only when enable_refresh is true; otherwise setCanRefresh(true)
     * builds them later.
     */
    public PullToRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshRecyclerView);
        canRefresh = typedArray.getBoolean(R.styleable.PullToRefreshRecyclerView_enable_refresh, true);
        typedArray.recycle();
        if (canRefresh) {
            initView(context);
        }
    }

    /**
     * Guards against adding the header views twice when setCanRefresh(true) is called more than
     * once.
     */
    private boolean initialized = false;

    private void initView(Context context) {
        if (!initialized) {
            initialized = true;
            decelerateInterpolator = new DecelerateInterpolator(2.0f);
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Example: at density 2, pullThreshold = 200 px and refreshOffset = 200 - 80 = 120 px.
            pullThreshold = Math.round(DEFAULT_PULL_THRESHOLD * metrics.density);
            refreshOffset = pullThreshold - Math.round(DEFAULT_REFRESH_WHITE_LIST_HEIGHT * metrics.density);

            svgaRefreshView = new LizhiRefreshSvgaView(context);
            svgaRefreshView.setRefreshListener(svgaListener);
            // It is added in the constructor, before the inflated children, so it draws beneath
            // the content, which uncovers it as it slides down.
            addView(svgaRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            resultView = new RefreshResultView(context);
            addView(resultView);

            setWillNotDraw(false);
            ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
        if (canRefresh) {
            // The content was inflated after the banner, so the banner is raised to draw above it.
            resultView.bringToFront();
        }
    }

    /**
     * Keeps the last child that is not a header view. It runs only while contentView is still
     * null.
     */
    private void findContentView() {
        if (contentView == null) {
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    final View child = getChildAt(i);
                    if (child != svgaRefreshView && child != resultView) {
                        contentView = child;
                    }
                }
            }
        }
    }

    /**
     * While an animation runs, every event is intercepted so nothing reaches the content.
     * Otherwise the gesture is taken once the finger moves down past the touch slop, or at once if
     * the content is already offset.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        if (animating) {
            return true;
        }
        boolean ret;
        if (!canRefresh || !isEnabled() || canChildScrollUp()) {
            ret = super.onInterceptTouchEvent(ev);
        } else {
            final int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts with touchOffset at zero and remembers the current
                    // offset, so a drag during a refresh continues from where the content sits.
                    touchOffset = 0;
                    startOffset = currentOffset;
                    if (!refreshing) {
                        animating = false;
                        keepRefreshPosition = false;
                    } else {
                        keepRefreshPosition = true;
                    }
                    // a new round start, no more pending done
                    // 如果 responding done 还没有完成，放过所有事件
                    if (pendingDone) {
                        isDragging = false;
                        return isDragging;
                    } else {
                        pendingDone = false;
                        // A zero delta moves nothing but resyncs currentOffset and touchOffset
                        // with the actual margin, unless the margin is already 0.
                        moveContent(0, true);
                    }
                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    isDragging = false;
                    final float initialDownY = getPointerY(ev, activePointerId);
                    if (initialDownY == -1) {
                        return false;
                    }
                    initialY = initialDownY;
                    // The content is already pulled down, for example during a refresh, so the
                    // gesture is taken without waiting for the slop.
                    if (currentOffset > 0) {
                        isDragging = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE: {
                    if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                        return false;
                    }

                    final float y = getPointerY(ev, activePointerId);
                    if (y == -1) {
                        return false;
                    }

                    final float yDiff = y - initialY;
                    // Only downward travel beyond the slop starts a drag; upward moves stay with
                    // the child.
                    if (yDiff > touchSlop && !isDragging) {
                        isDragging = true;
                    }
                    break;
                }

                case MotionEventCompat.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
            }

            ret = isDragging;
        }

        return ret;
    }

    /**
     * Acts only while dragging. Moves map finger travel to the margin and the header state; up
     * decides between a refresh, a snap-back or a reset.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        boolean ret;
        if (!canRefresh) {
            ret = super.onTouchEvent(ev);
        } else if (!isDragging) {
            ret = super.onTouchEvent(ev);
        } else {
            final int action = MotionEventCompat.getActionMasked(ev);

            switch (action) {
                // The new pointer takes over, and initialY shifts by the gap between the two
                // pointers. With the old pointer at 300 and the new one at 500, initialY grows by
                // 200 and yDiff is unchanged.
                case MotionEventCompat.ACTION_POINTER_DOWN: {
                    final int index = MotionEventCompat.getActionIndex(ev);
                    final float lastY = getPointerY(ev, activePointerId);
                    if (lastY != -1) {
                        initialY += MotionEventCompat.getY(ev, index) - lastY;
                    }
                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                }
                case MotionEventCompat.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Moves are not handled while a finished refresh is pending or an animation
                    // runs.
                    if (pendingDone) {
                        return false;
                    }

                    if (animating) {
                        return false;
                    }

                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                    if (pointerIndex < 0) {
                        return false;
                    }
                    // If getY throws, y stays 0.
                    float y = 0;
                    try {
                        y = MotionEventCompat.getY(ev, pointerIndex);
                    } catch (IllegalArgumentException ignored) {
                        //ignore
                    }
                    final float yDiff = y - initialY;
                    // Example: with a threshold of 200 px and yDiff 300, pullRatio is 0.75.
                    pullRatio = (yDiff * 0.5f) / pullThreshold;
                    // An upward drag past the start ends handling unless refreshing. During a
                    // refresh it can push the content up, and moveContent clamps that at 0.
                    if (pullRatio < 0 && !refreshing) {
                        return false;
                    }

                    if (!refreshing && !keepRefreshPosition) {
                        animationDone = false;
                        svgaRefreshView.setPullHeight(yDiff);
                        // The header gets state 1 once half the travel exceeds the threshold, and
                        // state 0 below it.
                        if (yDiff * 0.5f > pullThreshold) {
                            refreshing = false;
                            svgaRefreshView.setState(1);
                        } else {
                            svgaRefreshView.setState(0);
                        }
                    }
                    // During a refresh the margin becomes startOffset + yDiff/2.5. Otherwise the
                    // delta is yDiff/2.5 minus currentOffset: yDiff 250 with currentOffset 60
                    // gives 40, leaving the margin at 100.
                    if(refreshing){
                        moveContent((int) (yDiff / DRAG_RATE + touchOffset), true);
                    }else{
                        moveContent((int) (yDiff / DRAG_RATE - currentOffset), true);
                    }

                    // Tells onDone that the finger moved while a refresh was running.
                    moved = true;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    moved = false;
                    if (activePointerId == MotionEvent.INVALID_POINTER_ID || animationDone || animating) {
                        pendingDone = false;
                        return false;
                    }
                    // A release during a refresh snaps the content to refreshOffset if it is past
                    // the threshold, and hides the header otherwise.
                    if (refreshing || pendingDone) {
                        pendingDone = false;
                        if (currentOffset > pullThreshold) {
                            returningToTop = false;
                        } else {
                            returningToTop = true;
                        }
                        startViewAnimation(resetAnimation);
                    } else {
                        pendingDone = false;
                        float y = 0;
                        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                        try {
                            y = MotionEventCompat.getY(ev, pointerIndex);
                        } catch (IllegalArgumentException ignored) {
                            //ignore
                        }
                        final float yDiff = y - initialY;
                        final float pull = yDiff * 0.5f;
                        isDragging = false;
                        // With a 200 px threshold, the finger must travel more than 400 px. The
                        // refresh is animated and not automatic.
                        if (pull > pullThreshold && !refreshing) {
                            setRefreshing(true, true, false);
                        } else {
                            refreshing = false;
                            startReturnAnimation(pullBackAnimation);
                        }
                        activePointerId = MotionEvent.INVALID_POINTER_ID;
                        return false;
                    }
                    return false;
                }
            }
            // Every other action while dragging is consumed.
            ret = true;
        }
        return ret;
    }

    /**
     * Uses a fixed 300 ms duration. Any running content animation is cleared first, so only one
     * animation drives the margins.
     */
    private void startViewAnimation(Animation animation) {
        final long duration = (long) Math.abs(PIXEL_PER_MILLIS * MAX_PULL_RATIO);

        animation.reset();
        animation.setDuration(duration);
        animation.setInterpolator(decelerateInterpolator);
        contentView.clearAnimation();
        contentView.startAnimation(animation);
    }

    private void startReturnAnimation(final Animation returnAnimation) {
        this.animStartOffset = this.currentOffset;
        this.animStartRatio = this.pullRatio;
        // Example: ratio 1.2 gives 360 ms and ratio 2 gives 600, capped to 500.
        final long duration = Math.min(500, (long) Math.abs(PIXEL_PER_MILLIS * animStartRatio));

        returnAnimation.reset();
        // A zero ratio would give a 0 ms animation, so 100 ms is used instead.
        returnAnimation.setDuration(duration > 0 ? duration : 100);
        returnAnimation.setInterpolator(decelerateInterpolator);
        returnAnimation.setAnimationListener(resetListener);
        contentView.clearAnimation();
        contentView.startAnimation(returnAnimation);
    }

    /**
     * Cancels the reset animation, then runs a 0-to-1 value animator that calls expandPull each
     * frame. The content returns to 0 and the header is finished on end, mirroring resetListener.
     */
    private void animateRelease() {
        resetAnimation.cancel();
        this.animStartOffset = this.currentOffset;
        this.animStartRatio = this.pullRatio;
        final long duration = Math.min(500, (long) Math.abs(PIXEL_PER_MILLIS * animStartRatio));
        ObjectAnimator releaseAnim = ObjectAnimator.ofFloat(contentView, "", 0f, 1f);
        releaseAnim.setDuration(duration > 0 ? duration : 100).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                animationDone = true;
                currentOffset = getTargetTop();
                svgaRefreshView.finishRefresh();
                svgaRefreshView.setState(0);
                clearOffsets();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        releaseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedFraction = (Float) animation.getAnimatedValue();
                expandPull(animatedFraction);
            }
        });
        releaseAnim.start();
    }

    /**
     * Starts from the actual margin and runs for 300 ms to refreshOffset. It replaces any listener
     * previously set on returnAnimation.
     */
    private void startRefreshAnimation() {
        currentOffset = getTargetTop();
        this.animStartOffset = this.currentOffset;
        this.animStartRatio = this.pullRatio;

        returnAnimation.reset();
        returnAnimation.setDuration(300);
        returnAnimation.setInterpolator(decelerateInterpolator);
        returnAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Records the refresh position as the drag origin for gestures made while
                // refreshing.
                if (shouldNotify) {
                    startOffset = getTargetTop();
                    svgaRefreshView.setState(2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.clearAnimation();
        contentView.startAnimation(returnAnimation);
    }

    /**
     * Example: a start of 120 px at ratio 0.25 gives a target offset of 90, and the delta is 90
     * minus the current margin.
     */
    private void reducePull(float ratio) {
        final int ofs = this.animStartOffset - (int) (this.animStartOffset * ratio);
        final float pullRatio = this.animStartRatio * (1 - ratio);
        final int targetTop = ofs - getTargetTop();

        this.pullRatio = pullRatio;
        moveContent(targetTop, false);
        svgaRefreshView.reduceHeight(ratio);
    }

    /**
     * The offset falls as in reducePull, but pullRatio grows up to twice its starting value.
     */
    private void expandPull(float ratio) {
        final int ofs = this.animStartOffset - (int) (this.animStartOffset * ratio);
        final float pullRatio = this.animStartRatio * (1 + ratio);
        final int targetTop = ofs - getTargetTop();

        this.pullRatio = pullRatio;
        moveContent(targetTop, false);
        svgaRefreshView.reduceHeight(ratio);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Whether the last refresh was started with the animation to the refreshing position. */
    public boolean isAnimateToRefresh() {
        return shouldNotify;
    }

    public void setShowResultView(boolean showResultView) {
        this.showResultView = showResultView;
    }

    /**
     * notify animates the content to the refreshing position, whose header state then calls the
     * listener; without it the listener is called at once. autoRefresh is passed to onRefresh, and a
     * refresh that is not automatic shows its result view when it ends.
     */
    public void setRefreshing(boolean refreshing, boolean notify, boolean autoRefresh) {
        LogUtils.debug("setRefreshing refreshing=%s,notify=%s,auto=%s", refreshing, notify, autoRefresh);
        if (this.refreshing != refreshing) {
            shouldNotify = notify;
            this.autoRefresh = autoRefresh;
            this.refreshing = refreshing;
            if (this.refreshing) {
                if (shouldNotify) {
                    startRefreshAnimation();
                } else if (svgaListener != null) {
                    svgaListener.onRefresh();
                }
            } else if (svgaRefreshView.getState() == 2) {
                svgaRefreshView.completeRefresh();
            } else {
                animateRelease();
            }
        }
    }

    /**
     * Example: with initialY 100, the active pointer lifted at 400 and the other pointer at 350,
     * initialY becomes 50, and yDiff stays 300.
     */
    private void onPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

        if (pointerId == activePointerId) {
            // The other pointer is taken from index 0 or 1.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            initialY += MotionEventCompat.getY(event, newPointerIndex) - MotionEventCompat.getY(event, pointerIndex);
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }
    }

    /**
     * Returns -1 when the pointer is not in the event; callers treat -1 as missing.
     */
    private float getPointerY(MotionEvent event, int pointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(event, pointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(event, pointerIndex);
    }

    /**
     * The content's top margin, or 0 when there is no content view.
     */
    private int getTargetTop() {
        return contentView != null ? ((LayoutParams) contentView.getLayoutParams()).topMargin : 0;
    }

    /**
     * offset is a delta added to the top margin, not an absolute position.
     */
    private void moveContent(int offset, boolean updateFlag) {
        // Clamps at the top: with currentOffset 30, a delta of -50 becomes -30.
        if (currentOffset + offset < 0) {
            offset = -currentOffset;
        }
        if (0 == offset && 0 == getTargetTop()) {
            return;
        }

        // During an animation, only upward deltas are applied.
        if (animating && offset > 0) {
            return;
        }

        offsetContent(offset);

        // While animating, only decreases are recorded.
        if (!animating || currentOffset > getTargetTop()) {
            currentOffset = getTargetTop();
        }
        if (refreshing) {
            animStartOffset = currentOffset;
            touchOffset = startOffset - currentOffset;
        }

        if (updateFlag && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.invalidate();
        }
    }

    /**
     * The bottom margin moves by the opposite amount, so the content keeps the same height and
     * slides rather than stretches.
     */
    private void offsetContent(int offset) {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        if (params != null) {
            params.topMargin += offset;
            params.bottomMargin += -offset;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * Zeroes both margins; currentOffset is left as it is.
     */
    private void clearOffsets() {
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        if (params != null) {
            params.topMargin = 0;
            params.bottomMargin = 0;
            contentView.setLayoutParams(params);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public LizhiRefreshSvgaView getLizhiRefreshView() {
        return svgaRefreshView;
    }

    /**
     * onRefresh receives the autoRefresh flag given to setRefreshing, and a pull gesture passes
     * false. showResult follows the header's showResult callback.
     */
    public interface OnRefreshListener {
        void onRefresh(boolean isPullDown);

        void showResult();
    }

    /**
     * Enabling builds the header views if they do not exist yet. Disabling only hides them, and
     * touch handling then falls back to FrameLayout.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        if (canRefresh) {
            initView(getContext());
            if (resultView != null) {
                resultView.setVisibility(View.VISIBLE);
            }
            if (svgaRefreshView != null) {
                svgaRefreshView.setVisibility(View.VISIBLE);
            }
        } else {
            if (resultView != null) {
                resultView.setVisibility(View.GONE);
            }
            if (svgaRefreshView != null) {
                svgaRefreshView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isRefreshEnabled() {
        return canRefresh;
    }
}
