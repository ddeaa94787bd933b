/*
 * Copies the horizontal RecyclerView and the title TextView of the playlist card layout into the
 * matching fields of a TrendInsertVoicePlayListItemView; the lookup fails when either id is
 * missing or has another type. unbind nulls the fields again.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class TrendInsertVoicePlayListItemView_ViewBinding implements Unbinder {


    private TrendInsertVoicePlayListItemView target;

    @UiThread
    public TrendInsertVoicePlayListItemView_ViewBinding(TrendInsertVoicePlayListItemView target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BetterRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the target first makes a second unbind throw the IllegalStateException instead
        // of running twice.
        TrendInsertVoicePlayListItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.tvTitle = null;
    }
}
