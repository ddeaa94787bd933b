/*
 * Copies five child views of the inflated voice card into the matching public fields of a
 * TrendInsertVoiceItem, and clears them again on unbind. Each lookup is by resource id and is
 * checked against the expected view class.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class TrendInsertVoiceItem_ViewBinding implements Unbinder {


    private TrendInsertVoiceItem target;

    @UiThread
    public TrendInsertVoiceItem_ViewBinding(TrendInsertVoiceItem target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws when the id is missing or the view has another
        // type, and names the field given here in its message.
        target.mImgVoiceCardCover = Utils.findRequiredViewAsType(source, R.id.voice_card_cover, "field 'mImgVoiceCardCover'", ImageView.class);
        target.mPlayNumber = Utils.findRequiredViewAsType(source, R.id.tv_voice_play_number, "field 'mPlayNumber'", TextView.class);
        target.mVoiceName = Utils.findRequiredViewAsType(source, R.id.tv_voice_card_name, "field 'mVoiceName'", TextView.class);
        target.mTvVoiceCard = Utils.findRequiredViewAsType(source, R.id.tv_voice_card, "field 'mTvVoiceCard'", IconFontTextView.class);
        target.mFlPlayBtn = Utils.findRequiredViewAsType(source, R.id.program_list_item_play_btn_wrapper, "field 'mFlPlayBtn'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and cleared before the fields are nulled, so a second unbind hits the
        // null check and throws instead of clearing twice.
        TrendInsertVoiceItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImgVoiceCardCover = null;
        target.mPlayNumber = null;
        target.mVoiceName = null;
        target.mTvVoiceCard = null;
        target.mFlPlayBtn = null;
    }
}
