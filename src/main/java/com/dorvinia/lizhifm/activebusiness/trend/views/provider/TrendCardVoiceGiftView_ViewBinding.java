/*
 * Binds the five fields of TrendCardVoiceGiftView to their views by id and clears them in unbind.
 * It installs no listeners, since the gift click is set in the view itself.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

public class TrendCardVoiceGiftView_ViewBinding implements Unbinder {
    private TrendCardVoiceGiftView target;

    @UiThread
    public TrendCardVoiceGiftView_ViewBinding(TrendCardVoiceGiftView target, View source) {
        this.target = target;

        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", EmojiTextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        // The gift layout is looked up as a plain View, so any view type in the layout fits.
        target.vGiftLayout = Utils.findRequiredView(source, R.id.v_gift_layout, "field 'vGiftLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendCardVoiceGiftView target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvDescription = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.ivCover = null;
        target.vGiftLayout = null;
    }
}
