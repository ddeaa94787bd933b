/*
 * Fades the private radio icon of a VoiceMainTabBarView as a nested RecyclerView scrolls
 * vertically. Only vertical nested scrolls are accepted. On each scroll step, and only while the
 * tab bar shows page index 0, the icon's alpha is set to the list's vertical scroll offset divided
 * by the height of its first laid-out child. That height is measured once and cached in
 * headerHeight.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view.behavior;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainTabBarView;

public class PrivateRadioIconBehavior extends CoordinatorLayout.Behavior {

    /**
     * Cached height of the RecyclerView's first child; 0 means not yet measured. It is written
     * once and never reset, so a later change in that child's height is not picked up.
     */
    private int headerHeight = 0;

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, (VoiceMainTabBarView) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return shouldAcceptScroll(coordinatorLayout, (VoiceMainTabBarView) child, directTargetChild, target, axes, type);
    }

    public PrivateRadioIconBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean shouldAcceptScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VoiceMainTabBarView child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type){
        // The target is cast to RecyclerView just to log its offset, so a nested scroll from any
        // other view type throws here.
        LzLogger.log((Object) ("onStartNestedScroll " + getScrollOffset((RecyclerView)target)));
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void handleNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull VoiceMainTabBarView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        RecyclerView recyclerView = (RecyclerView) target;
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (child.getCurrentPageIndex() == 0) {
            // Measured lazily on the first scroll, because child views may not be laid out yet
            // when the behavior is created; if no child exists yet, the value stays 0 and is
            // retried next time.
            if (headerHeight == 0) {
                if (recyclerView.getChildAt(0) != null) {
                    headerHeight = recyclerView.getChildAt(0).getHeight();
                }
            }
            // Alpha grows with how far the list has scrolled relative to the header row; for
            // example, offset 150 with headerHeight 300 gives 0.5.
            float alpha = (float) recyclerView.computeVerticalScrollOffset() * 1f / headerHeight;
            // Values up to 1 are always applied; values above 1 are applied only while the icon is
            // still below full opacity. So offset 450 over 300 gives 1.5, which is written once to
            // finish the fade, after which further scrolling leaves the icon alone.
            if (alpha <= 1f || child.getPrivateRadioIconAlpha() < 1f) {
                child.setPrivateRadioIconAlpha(alpha);
            }
        }
    }

    private int getScrollOffset(RecyclerView target) {
        return target.computeVerticalScrollOffset();
    }
}
