/*
 * Connects PlaylistSetItemView's annotated fields to the views of its inflated layout, and later
 * disconnects them. The constructor finds each id under source and assigns the view to the
 * matching field of target. unbind clears those fields and succeeds only once per binding.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.ImageViewPlus;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlaylistSetItemView_ViewBinding implements Unbinder {
    private PlaylistSetItemView target;

    /**
     * Each lookup is required and typed: a missing id, or a view of another class, fails here with
     * a message naming the field, rather than failing later at first use.
     */
    @UiThread
    public PlaylistSetItemView_ViewBinding(PlaylistSetItemView target, View source) {
        this.target = target;

        target.imgIcon0 = Utils.findRequiredViewAsType(source, R.id.img_icon_0, "field 'imgIcon0'", ImageViewPlus.class);
        target.imgOperate = Utils.findRequiredViewAsType(source, R.id.img_operate, "field 'imgOperate'", ImageView.class);
        target.imgIcon1 = Utils.findRequiredViewAsType(source, R.id.img_icon_1, "field 'imgIcon1'", ImageViewPlus.class);
        target.imgIcon2 = Utils.findRequiredViewAsType(source, R.id.img_icon_2, "field 'imgIcon2'", ImageViewPlus.class);
        target.imgIcon3 = Utils.findRequiredViewAsType(source, R.id.img_icon_3, "field 'imgIcon3'", ImageViewPlus.class);
        target.imgIcon4 = Utils.findRequiredViewAsType(source, R.id.img_icon_4, "field 'imgIcon4'", ImageViewPlus.class);
        target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'txvTitle'", EmojiTextView.class);
        target.txvContent = Utils.findRequiredViewAsType(source, R.id.txv_content, "field 'txvContent'", EmojiTextView.class);
        target.txvProgramCount = Utils.findRequiredViewAsType(source, R.id.txv_program_count, "field 'txvProgramCount'", EmojiTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PlaylistSetItemView target = this.target;
        // target is cleared before the fields, so a second unbind call hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, PlaylistSetItemView.bindData must not be called on that view
        // again.
        target.imgIcon0 = null;
        target.imgOperate = null;
        target.imgIcon1 = null;
        target.imgIcon2 = null;
        target.imgIcon3 = null;
        target.imgIcon4 = null;
        target.txvTitle = null;
        target.txvContent = null;
        target.txvProgramCount = null;
    }
}
