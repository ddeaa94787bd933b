/*
 * Keeps a JockeyInfoView in step with the scrolling header inside a CoordinatorLayout. Any sibling
 * whose id is scrolling_header becomes a layout dependency. Whenever that header moves or changes,
 * its current Y translation and height are passed to the child's onHeaderChanged.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.JockeyInfoView;

/**
 * JockeyInfoView跟随滚动的头部控件移动
 */
public class JockeyInfoViewBehavior extends CoordinatorLayout.Behavior {
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is cast to JockeyInfoView, so attaching this behavior to any other view type
        // throws ClassCastException on the first dependency check.
        return isHeaderDependent(parent, (JockeyInfoView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateTranslation(parent, (JockeyInfoView) child, dependency);
    }

    public JockeyInfoViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isHeaderDependent(CoordinatorLayout parent, JockeyInfoView child, View dependency) {
        if(dependency.getId() == R.id.scrolling_header) {
            return true;
        } else {
            return super.layoutDependsOn(parent, child, dependency);
        }
    }

    /**
     * The header's state is forwarded first, then the base result is returned, so the child is
     * notified on every header change, including each translation step during a scroll.
     */
    public boolean updateTranslation(CoordinatorLayout parent, JockeyInfoView child, View dependency) {
        child.onHeaderChanged(dependency.getTranslationY(), dependency.getHeight());
        return super.onDependentViewChanged(parent, child, dependency);
    }
}
