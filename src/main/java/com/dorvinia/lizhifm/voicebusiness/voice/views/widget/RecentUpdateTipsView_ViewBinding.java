/*
 * Wires RecentUpdateTipsView to its inflated layout. The constructor looks up view_new_icon and
 * root_layout, throwing if either is missing, and routes clicks on root_layout to onViewClicked.
 * unbind reverses both steps and may run only once.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class RecentUpdateTipsView_ViewBinding implements Unbinder {

    private RecentUpdateTipsView target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View rootLayout;

    @UiThread
    public RecentUpdateTipsView_ViewBinding(RecentUpdateTipsView target, View source) {
        this.target = target;

        target.viewNewIcon = Utils.findRequiredViewAsType(source, R.id.view_new_icon, "field 'viewNewIcon'", ImageView.class);
        rootLayout = Utils.findRequiredView(source, R.id.root_layout, "method 'onViewClicked'");

        // The debouncing listener filters rapid repeated taps, so one burst of clicks does not run
        // onViewClicked more than once.
        rootLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentUpdateTipsView target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.viewNewIcon = null;

        // Clearing the listener drops the anonymous class's reference to target.
        rootLayout.setOnClickListener(null);
        rootLayout = null;
    }
}
