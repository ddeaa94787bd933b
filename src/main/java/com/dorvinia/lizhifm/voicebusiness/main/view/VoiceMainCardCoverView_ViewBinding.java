/*
 * Connects VoiceMainCardCoverView's fields and click handler to views found in a source view, and
 * releases them in unbind. The cover and the play/pause mask both call onPlayOrPauseClick through
 * debounced listeners, and both views are kept so unbind can clear those listeners.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceMainCardCoverView_ViewBinding implements Unbinder {
    private VoiceMainCardCoverView target;

    /**
     * Held only so unbind can remove the click listener set here.
     */
    private View coverView;
    private View playPauseMaskView;

    @UiThread
    public VoiceMainCardCoverView_ViewBinding(final VoiceMainCardCoverView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description text names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onPlayOrPauseClick'");
        target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        coverView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that come right after one it has
        // just handled, so quick repeated taps do not toggle playback several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayOrPauseClick();
            }
        });
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
        target.icPlayOrPause = Utils.findRequiredViewAsType(source, R.id.ic_play_or_pause, "field 'icPlayOrPause'", IconFontTextView.class);
        target.tvPlaylistTag = Utils.findRequiredViewAsType(source, R.id.tv_playlist_tag, "field 'tvPlaylistTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.v_play_pause_mask, "method 'onPlayOrPauseClick'");
        playPauseMaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayOrPauseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceMainCardCoverView target = this.target;
        // A second unbind throws because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvDescription = null;
        target.tvPlayCount = null;
        target.icPlayOrPause = null;
        target.tvPlaylistTag = null;

        // Listeners are removed so these views no longer call into the target after unbind.
        coverView.setOnClickListener(null);
        coverView = null;
        playPauseMaskView.setOnClickListener(null);
        playPauseMaskView = null;
    }
}
