/*
 * Renders a row for one short audio clip with a play/pause icon, a progress bar and a seconds
 * counter, all driven by the shared simple media player from ServiceLocator. The constructor
 * subscribes the view to player progress and unsubscribes it when the hosting activity is
 * destroyed. bindAudio sets the clip and its starting icon, and clicks toggle playback.
 * onProgress, onFinish and onPlaying keep the row in step with player events, filtered by the
 * clip's audioId. The player is read again at each use, and a null player leaves the view
 * unchanged.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;

public class PostShortAudioItem extends LinearLayout implements ISimpleMediaPlayerService.OnPlayStatusListener {

    @BindView(R2.id.iftv_play_icon)
    IconFontTextView iftvPlayIcon;
    @BindView(R2.id.pb_player_time)
    ProgressBar pbPlayerTime;
    @BindView(R2.id.tv_duration)
    TextView tvDuration;
    @BindView(R2.id.iftv_voice)
    IconFontTextView iftvVoice;

    /**
     * Null until bindAudio is called; the player callbacks do nothing while it is null.
     */
    private ShortAudio shortAudio;
    private IAudioPlayStartListener playStartListener;

    public PostShortAudioItem(Context context) {
        this(context, null);
    }

    public PostShortAudioItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostShortAudioItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_post_short_audio_item, this);
        // Width fills the parent and height wraps the content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        ButterKnife.bind(this);
        // The bar's range is 0 to 100; ProgressBar clamps larger values passed by onProgress.
        pbPlayerTime.setMax(100);
        final ISimpleMediaPlayerService player = ServiceLocator.VoiceServices.simpleMediaPlayer;
        if (player != null) {
            player.addCurrentProgressListener(this);
            ((BaseActivity) context).registerActivityLifecycleCallbacks(new BaseActivity.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated() {

                }

                @Override
                public void onActivityStarted() {

                }

                @Override
                public void onActivityResumed() {

                }

                @Override
                public void onActivityPaused() {

                }

                @Override
                public void onActivityStopped() {

                }

                @Override
                public void onActivitySaveInstanceState() {

                }

                @Override
                public void onActivityDestroyed() {
                    // Removes the listener so the player stops calling this view after its
                    // activity ends.
                    player.removeCurrentProgressListener(PostShortAudioItem.this);
                }
            });
        }
    }

    public void bindAudio(ShortAudio sa) {
        if (sa != null) {
            shortAudio = sa;
            tvDuration.setText(shortAudio.duration + "s");
            ISimpleMediaPlayerService player = ServiceLocator.VoiceServices.simpleMediaPlayer;
            if (player != null) {
                ShortAudio playingAudio = player.getCurShortAudio();
                // The pause icon shows only when this clip is the player's current clip and is
                // playing; a paused current clip shows play.
                if (playingAudio != null && playingAudio.audioId == shortAudio.audioId && player.isPlaying()) {
                    iftvPlayIcon.setText(R.string.ic_mask_pause);
                } else {
                    iftvPlayIcon.setText(R.string.ic_mask_play);
                }

                // Progress is zeroed only when a different clip is current; with no current clip,
                // the bar keeps its value.
                if (playingAudio != null) {
                    if (playingAudio.audioId != shortAudio.audioId) {
                        pbPlayerTime.setProgress(0);
                    }
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @OnClick({R2.id.iftv_play_icon, R2.id.ll_play_icon_container})
    public void onViewClicked() {
        ISimpleMediaPlayerService player = ServiceLocator.VoiceServices.simpleMediaPlayer;
        if (player != null) {
            ShortAudio playingAudio = player.getCurShortAudio();
            // For this clip: if playing, pause; if paused, resume; otherwise start from the
            // beginning. Any other clip, or none, starts this clip.
            if (playingAudio != null && playingAudio.audioId == shortAudio.audioId) {
                if (player.isPlaying()) {
                    player.pause();
                    iftvPlayIcon.setText(R.string.ic_mask_play);
                } else {
                    if (player.isPause()) {
                        player.resume();
                    } else {
                        player.startPlay(shortAudio);
                        // The start listener is told only when playback starts fresh, never on
                        // resume.
                        if (playStartListener != null && shortAudio.toVoice() != null) {
                            playStartListener.startPLay(shortAudio.toVoice().voiceId);
                        }
                    }
                    iftvPlayIcon.setText(R.string.ic_mask_pause);
                }
            } else {
                player.startPlay(shortAudio);
                iftvPlayIcon.setText(R.string.ic_mask_pause);
                if (playStartListener != null && shortAudio.toVoice() != null) {
                    playStartListener.startPLay(shortAudio.toVoice().voiceId);
                }
            }
        }
    }

    @Override
    public void onProgress(long voiceId, int progress, int currentPoint) {
        if (shortAudio != null && shortAudio.audioId == voiceId) {
            pbPlayerTime.setProgress(currentPoint);
            // The counter shows remaining seconds as duration minus progress; for example, a
            // duration of 30 with progress 12 shows 18s.
            tvDuration.setText(shortAudio.duration - progress + "s");
        }
    }

    @Override
    public void onFinish(long voiceId) {
        if (shortAudio != null && shortAudio.audioId == voiceId) {
            resetPlayState();
        }
    }

    @Override
    public void onPlaying(long voiceId) {
        // The pause icon is set only if the icon text does not already match the pause string,
        // which avoids redundant updates.
        if (shortAudio != null && shortAudio.audioId == voiceId && !AppResources.getString(R.string.ic_mask_pause)
                .equals(iftvPlayIcon.getText().toString())) {
            iftvPlayIcon.setText(R.string.ic_mask_pause);
        }
    }

    /**
     * Restores the unplayed look: play icon, empty bar and full duration.
     */
    private void resetPlayState() {
        iftvPlayIcon.setText(R.string.ic_mask_play);
        pbPlayerTime.setProgress(0);
        tvDuration.setText(shortAudio.duration + "s");
    }

    /**
     * The remove icon becomes visible only once a listener is supplied.
     */
    public void setOnRemoveIconClickListener(OnClickListener onRemoveIconClickListener) {
        iftvVoice.setVisibility(View.VISIBLE);
        iftvVoice.setOnClickListener(onRemoveIconClickListener);
    }

    public void setiAudioPlayStartListener(IAudioPlayStartListener playStartListener) {
        this.playStartListener = playStartListener;
    }

    /**
     * Receives the voiceId from shortAudio.toVoice() whenever a click starts the clip from the
     * beginning.
     */
    public interface IAudioPlayStartListener {
        void startPLay(long voiceId);
    }
}
