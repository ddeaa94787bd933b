/*
 * Connects the six view fields of HorizontalVoiceRecycleViewAdapter.VoiceViewHolder to the views
 * with matching ids inside the source view, and unbind sets them all back to null.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;

public class HorizontalVoiceRecycleViewAdapter$VoiceViewHolder_ViewBinding implements Unbinder {
    private HorizontalVoiceRecycleViewAdapter.VoiceViewHolder target;

    @UiThread
    public HorizontalVoiceRecycleViewAdapter$VoiceViewHolder_ViewBinding(HorizontalVoiceRecycleViewAdapter.VoiceViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has a
        // different type; the quoted field name is used in that error message.
        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_playlist_cover, "field 'mCoverIv'", ImageView.class);
        target.mPlaylistNameTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'mPlaylistNameTv'", TextView.class);
        target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
        target.mVoiceMainCardTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mVoiceMainCardTagView'", VoiceMainCardTagView.class);
        target.iconPlayOrPause = Utils.findRequiredViewAsType(source, R.id.program_list_item_play_btn, "field 'iconPlayOrPause'", ObservePlayOrPauseStateIconTextView.class);
        target.iconPlayCount = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iconPlayCount'", IconFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HorizontalVoiceRecycleViewAdapter.VoiceViewHolder target = this.target;
        // Each binding can be cleared only once, because target is set to null right after this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoverIv = null;
        target.mPlaylistNameTv = null;
        target.mPlayCountTv = null;
        target.mVoiceMainCardTagView = null;
        target.iconPlayOrPause = null;
        target.iconPlayCount = null;
    }
}
