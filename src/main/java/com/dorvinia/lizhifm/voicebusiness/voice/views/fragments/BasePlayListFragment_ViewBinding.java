/*
 * Generated view binding that looks up the RecyclerView and the empty view by id on a
 * BasePlayListFragment and assigns them to its fields.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class BasePlayListFragment_ViewBinding implements Unbinder {
    private BasePlayListFragment target;

    @UiThread
    public BasePlayListFragment_ViewBinding(BasePlayListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
    }

    /**
     * Nulls both fields and forgets the target, so a second call throws IllegalStateException
     * instead of silently succeeding.
     */
    @Override
    @CallSuper
    public void unbind() {
        BasePlayListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mEmptyView = null;
    }
}
