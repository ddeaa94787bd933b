/*
 * Positions a content view under a collapsible header (id scrolling_header) and moves that header
 * with nested scrolls. The content's translationY always follows the header's bottom edge. Upward
 * scrolls are consumed first to slide the header up until only ScrollConfig.offset of it remains
 * visible. Downward scrolls the content cannot use pull the header back toward 0. When a gesture
 * ends, a Scroller driven by repeated Handler posts snaps the header to fully shown or fully
 * collapsed, with the flinging flag guarding against starting a second snap.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view.behavior;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dorvinia.lizhifm.voicebusiness.R;

import java.lang.ref.WeakReference;

public class RVScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Set in layoutDependsOn; every nested-scroll callback reads the header through it, so it is
     * null until a scrolling_header dependency has been matched.
     */
    private WeakReference<View> headerRef;
    //滚动完毕之后header的偏移是否不等于0
    private boolean settled = false;
    /**
     * True from startFling until the animation finishes or a new nested scroll is accepted;
     * onStopNestedScroll reads it to avoid starting a second snap.
     */
    private boolean flinging = false;
    private Scroller scroller;
    private Handler handler;
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame applies the scroller's current Y and reposts itself; moving the header
            // triggers onDependentViewChanged, so the content follows frame by frame.
            if (scroller.computeScrollOffset()) {
                getHeaderView().setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                // On finish, records whether the header ended away from its fully shown position.
                settled = getHeaderView().getTranslationY() != 0;
                flinging = false;
            }
        }
    };

    public RVScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // The Handler binds to the looper of the thread that constructs the behavior, so fling
        // frames run on that thread.
        handler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            headerRef =  new WeakReference<>(dependency);//持有一份弱引用
            return true;
        }
        return false;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        if (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).height
                == ViewGroup.LayoutParams.MATCH_PARENT) {
            // The height is shortened by the hidden offset because, when the header is collapsed,
            // the content sits offset pixels down. For example, with a parent of 2000 and an
            // offset of 120, the child is 1880 tall and its bottom lands at 2000.
            child.layout(0, 0, parent.getWidth(), (int) (parent.getHeight() - getHiddenOffset()));
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // For example, a header 600 tall at translation -200 puts the content's top at 400; fully
        // collapsed with offset 120, it sits at 120.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        return true;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // The test is equality, so a scroll reporting both axes at once is rejected.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL; //只考虑竖直方向的滚动
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // A new touch stops any running snap; clearing flinging lets the end of this gesture start
        // a fresh snap.
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A negative dy means the finger moves down; those scrolls go to the content first, and
        // only the leftover reaches onNestedScroll.
        if (dy < 0) {
            return; //手指向下滑动的时候不动
        }

        View header = getHeaderView();
        float newTransY = header.getTranslationY() - dy;
        // With a header of 600 and an offset of 120, the header may rise to -480, leaving 120
        // visible.
        float minTransY = -(header.getHeight() - getHiddenOffset());
        if (header.getTranslationY() > minTransY) {
            //如果header还没有完全滑出去，
            header.setTranslationY(newTransY);
            // The whole dy is consumed, so the list does not scroll while the header is still
            // collapsing.
            consumed[1] = dy;  //吃掉滚动距离
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A positive unconsumed dy means the content hit its bottom while scrolling up; the header
        // does not react.
        if (dyUnconsumed > 0) {
            //不用管了，滚外层的scrollingview的事件
            return;
        }
        View header = getHeaderView();
        // Here dyUnconsumed is zero or negative, so subtracting it moves the header down. A step
        // is dropped whenever it would reach 0 or above; the snap when the gesture stops completes
        // the move.
        float newTransY = header.getTranslationY() - dyUnconsumed;
        if (newTransY < 0) {
            //向下滚动到底的时候把header滚出来
            header.setTranslationY(newTransY);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        // Returning true swallows the fling so the content does not fling as well; false, when the
        // header is already at an end, lets the content fling normally.
        return startFling(velocityY);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        if (flinging) {
            return; //如果开始惯性滚动了，就不要干预了
        }
        // A velocity of 800 lands in the slow branch of startFling, so the header snaps to
        // whichever end is nearer.
        startFling(800); //未能触发onNestedPreFling()的情况，这里强制定向滚动到终点
    }

    private boolean startFling(float velocity) {
        View header = getHeaderView();
        float currentTransY = header.getTranslationY();
        //顶部偏移量
        float minTransY = -(header.getHeight() - getHiddenOffset());
        //底部偏移量
        float maxTransY = 0;

        if (currentTransY == maxTransY || currentTransY == minTransY) {
            return false;  //完全在顶部或者底部的时候，不需要fling
        }

        // True when the header is closer to fully shown; for example, min -480 and current -100
        // gives 100 < 380, so a slow gesture snaps back to 0.
        boolean startFromTop = Math.abs(currentTransY) < Math.abs(currentTransY - minTransY);
        boolean scrollDown;
        float velocityAbs = Math.abs(velocity);
        float minVelocity = 800.0f;//默认最小速度
        if (velocityAbs <= minVelocity) {
            //fling速度太慢，就强制按照一定的最小速度滚动到位
            velocity = minVelocity;
            scrollDown = !startFromTop;
        } else {
            // A fast fling decides the direction by sign: positive velocityY collapses the header,
            // negative shows it.
            scrollDown = velocity > 0;
        }
        //决定滚动的终点
        float to = scrollDown ? minTransY : maxTransY;
        // Duration is 1000000 / |velocity| ms: 800 gives 1250 ms, and 4000 gives 250 ms. Positions
        // are truncated to int.
        scroller.startScroll(0, (int) currentTransY, 0,
                (int) (to - currentTransY),
                (int) (1000000 / Math.abs(velocity)));
        handler.post(flingRunnable);
        flinging = true;
        return true;
    }

    private float getHiddenOffset() {
        return ScrollConfig.offset;
    }

    private View getHeaderView() {
        // Returns null if no header was matched yet or the header view has been garbage-collected.
        return headerRef.get();
    }
}
