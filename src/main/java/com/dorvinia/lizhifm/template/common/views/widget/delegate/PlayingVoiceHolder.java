/*
 * Drives a small now-playing badge. The root view stays hidden until bind gets a non-null
 * UserVoice; it then shows the user's thumbnail or a default cover and keeps the voice id for
 * clicks. Tapping the avatar opens the player page for that voice. startSpectrumAnim and
 * stopSpectrumAnim run the spectrum animation apart from binding.
 */
package com.dorvinia.lizhifm.template.common.views.widget.delegate;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.template.R;

/**
 * 描述：播放节目holder
 */
public class PlayingVoiceHolder {
    /**
     * Stays 0 until bind gets a UserVoice whose inner voice is present; a later bind without an
     * inner voice keeps the previous id.
     */
    private long voiceId = 0;
    //头像
    private RoundImageView headImage;
    //根布局
    private View rootView;
    /**
     * Last UserVoice passed to bind, read by the avatar click handler.
     */
    private UserVoice voice;
    //播放动画
    private VectorDrawableImageView spectrumImage;

    private Activity activity;

    public PlayingVoiceHolder(Activity activity, View parent) {
        this.activity = activity;
        init(parent);
        setClickListener();
    }

    private void init(View parent) {
        rootView = parent;
        // Hidden from construction until the first non-null bind makes it visible.
        rootView.setVisibility(View.GONE);
        headImage = (RoundImageView) parent.findViewById(R.id.iv_play_head);
        spectrumImage = (VectorDrawableImageView) parent.findViewById(R.id.img_playing_spec);
        // The same animated vector resource is set here and passed to start and stop.
        spectrumImage.setVectorDrawable(R.drawable.record_playing_spectrum_vector_anim_20);
    }

    private void setClickListener() {
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // voiceId is positive only after a bind, so voice is non-null when the second
                // check runs; taps before then are ignored.
                if (voiceId <= 0 || voice.voice == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Opens the player for the bound voice with its image URL; the other arguments are
                // fixed values.
                RouteLauncher.openPlayerWithDetails(activity, 17, voiceId, 0L, voice.voice.imageUrl, "", false, 0, 0, "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void bind(UserVoice userVoice) {
        if (userVoice != null) {
            voice = userVoice;
            if (userVoice.voice != null) {
                voiceId = userVoice.voice.voiceId;
            }
            //显示头像
            rootView.setVisibility(View.VISIBLE);
            // Walks the nested portrait chain, and a null at any level falls back to the default
            // cover drawable.
            if (userVoice.user != null && userVoice.user.user != null && userVoice.user.user.portrait != null
                    && userVoice.user.user.portrait.thumb != null && userVoice.user.user.portrait.thumb.file != null) {
                String url = userVoice.user.user.portrait.thumb.file;
                LZImageLoader.getInstance().displayImage(url, headImage, ImageOptions.userCover);
            } else {
                headImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_user_cover));
            }
        }
    }

    public void startSpectrumAnim() {
        spectrumImage.startVectorAnim(R.drawable.record_playing_spectrum_vector_anim_20);
    }

    public void stopSpectrumAnim() {
        // Stop is called only while the animation is running.
        if (spectrumImage.isVectorAnimRunning()) {
            spectrumImage.stopVectorAnim(R.drawable.record_playing_spectrum_vector_anim_20);
        }
    }


}
