/*
 * Finds the four views of RecommendPlaylistCardView by id in the inflated layout and assigns them
 * to the card's fields. It throws if any view is missing or has the wrong type. unbind nulls the
 * fields and clears target, and calling unbind a second time throws.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class RecommendPlaylistCardView_ViewBinding implements Unbinder {

    private RecommendPlaylistCardView target;

    @UiThread
    public RecommendPlaylistCardView_ViewBinding(RecommendPlaylistCardView target, View source) {
        this.target = target;

        // source is the card itself, because bind(this) was called on a view that had the layout
        // inflated into it.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'txvTitle'", TextView.class);
        target.txvHint = Utils.findRequiredViewAsType(source, R.id.txv_hint, "field 'txvHint'", TextView.class);
        target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendPlaylistCardView target = this.target;
        // target also serves as the bound flag: it is null only after unbind has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivCover = null;
        target.txvTitle = null;
        target.txvHint = null;
        target.ivHint = null;
    }
}
