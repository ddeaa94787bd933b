/*
 * ButterKnife binding that fills the seven view fields of a VoiceLabCardModel from its inflated
 * layout and clears them again later. The constructor looks up each view by id and type. unbind
 * nulls the same fields and detaches the target, so a second unbind fails.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.GeneralColorBarTitleView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceLabCardModel_ViewBinding implements Unbinder {
    private VoiceLabCardModel target;

    @UiThread
    public VoiceLabCardModel_ViewBinding(VoiceLabCardModel target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.voice_lab_iv_cover, "field 'ivCover'", ImageView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.voice_lab_tv_desc, "field 'tvDesc'", TextView.class);
        target.tvCoverName = Utils.findRequiredViewAsType(source, R.id.voice_lab_tv_cover_name, "field 'tvCoverName'", EmojiTextView.class);
        target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.voice_lab_tv_play_count, "field 'tvPlayCount'", TextView.class);
        target.tvLandCount = Utils.findRequiredViewAsType(source, R.id.voice_lab_tv_land_count, "field 'tvLandCount'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.voice_lab_tv_user_name, "field 'tvUserName'", EmojiTextView.class);
        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.voice_lab_view_title, "field 'mViewTitle'", GeneralColorBarTitleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceLabCardModel target = this.target;
        // The target is read and cleared first, so a second unbind throws IllegalStateException
        // instead of touching the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvDesc = null;
        target.tvCoverName = null;
        target.tvPlayCount = null;
        target.tvLandCount = null;
        target.tvUserName = null;
        target.mViewTitle = null;
    }
}
