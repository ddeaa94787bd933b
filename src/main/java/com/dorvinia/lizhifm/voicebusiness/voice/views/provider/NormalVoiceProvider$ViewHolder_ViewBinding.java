/*
 * Connects the NormalVoiceProvider.ViewHolder fields to the views in its row layout and later
 * disconnects them. The constructor looks up each view by id under the given root and stores it on
 * the holder. It fails if a required view is missing or has the wrong type. unbind nulls every one
 * of those fields and may run only once for each binding.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class NormalVoiceProvider$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks this binding as already released.
     */
    private NormalVoiceProvider.ViewHolder target;

    @UiThread
    public NormalVoiceProvider$ViewHolder_ViewBinding(NormalVoiceProvider.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted field name is used only in that error message.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedCornerImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
        target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
        target.icPlayOrPause = Utils.findRequiredViewAsType(source, R.id.ic_play_or_pause, "field 'icPlayOrPause'", IconFontTextView.class);
        target.icOperation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'icOperation'", IconFontTextView.class);
        target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.txv_voice_need_pay, "field 'tvNeedPay'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        // Looked up as a plain View, so only the presence of the id is checked, not the view's
        // class.
        target.tvIconCommentCount = Utils.findRequiredView(source, R.id.tv_icon_comment_count, "field 'tvIconCommentCount'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalVoiceProvider.ViewHolder target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvTitle = null;
        target.tvVoiceDuration = null;
        target.tvViewCount = null;
        target.icPlayOrPause = null;
        target.icOperation = null;
        target.tvNeedPay = null;
        target.tvCommentCount = null;
        target.tvIconCommentCount = null;
    }
}
