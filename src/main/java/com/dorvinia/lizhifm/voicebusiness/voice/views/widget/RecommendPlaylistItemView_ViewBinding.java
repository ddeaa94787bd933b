/*
 * Finds the five ImageViewPlus slots and the two EmojiTextView fields of RecommendPlaylistItemView
 * by id and assigns them to the row's fields. Every lookup is required and type-checked, so a
 * missing or wrongly typed view fails at bind time rather than later inside setContentItem. unbind
 * nulls all seven fields and may run only once.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.ImageViewPlus;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class RecommendPlaylistItemView_ViewBinding implements Unbinder {

    private RecommendPlaylistItemView target;

    @UiThread
    public RecommendPlaylistItemView_ViewBinding(RecommendPlaylistItemView target, View source) {
        this.target = target;

        // All five slots, img_icon_0 through img_icon_4, must exist in the layout as
        // ImageViewPlus. The quoted field name is the one reported in the exception if a lookup
        // fails.
        target.imgIcon0 = Utils.findRequiredViewAsType(source, R.id.img_icon_0, "field 'imgIcon0'", ImageViewPlus.class);
        target.imgIcon1 = Utils.findRequiredViewAsType(source, R.id.img_icon_1, "field 'imgIcon1'", ImageViewPlus.class);
        target.imgIcon2 = Utils.findRequiredViewAsType(source, R.id.img_icon_2, "field 'imgIcon2'", ImageViewPlus.class);
        target.imgIcon3 = Utils.findRequiredViewAsType(source, R.id.img_icon_3, "field 'imgIcon3'", ImageViewPlus.class);
        target.imgIcon4 = Utils.findRequiredViewAsType(source, R.id.img_icon_4, "field 'imgIcon4'", ImageViewPlus.class);
        // The title and content views must be EmojiTextView, because setContentItem calls
        // setEmojiText on them.
        target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'txvTitle'", EmojiTextView.class);
        target.txvContent = Utils.findRequiredViewAsType(source, R.id.txv_content, "field 'txvContent'", EmojiTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendPlaylistItemView target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // After this, any call to setContentItem on the row would fail on the null slots.
        target.imgIcon0 = null;
        target.imgIcon1 = null;
        target.imgIcon2 = null;
        target.imgIcon3 = null;
        target.imgIcon4 = null;
        target.txvTitle = null;
        target.txvContent = null;
    }
}
