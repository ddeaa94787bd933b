/*
 * Binds RecycleDynamicItem's recycler field to its view in a given source tree, and clears that
 * field again on unbind.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class RecycleDynamicItem_ViewBinding implements Unbinder {
    private RecycleDynamicItem target;

    @UiThread
    public RecycleDynamicItem_ViewBinding(RecycleDynamicItem target, View source) {
        this.target = target;

        // Fails if no view with this id exists in source, or if it is not a SwipeRecyclerView.
        target.mSwRecyclerView = Utils.findRequiredViewAsType(source, R.id.dynamic_item_swipe_recycler_view, "field 'mSwRecyclerView'", SwipeRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecycleDynamicItem target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwRecyclerView = null;
    }
}
