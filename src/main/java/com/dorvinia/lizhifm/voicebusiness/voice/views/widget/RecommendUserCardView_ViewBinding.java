/*
 * Finds iv_cover and txv_title of RecommendUserCardView by id, checks their types and assigns them
 * to the card's fields. unbind nulls both fields and clears target, and a second call throws.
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

public class RecommendUserCardView_ViewBinding implements Unbinder {

    private RecommendUserCardView target;

    @UiThread
    public RecommendUserCardView_ViewBinding(RecommendUserCardView target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'txvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendUserCardView target = this.target;
        // target is null only once unbind has run, so a repeat call is reported instead of
        // ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivCover = null;
        target.txvTitle = null;
    }
}
