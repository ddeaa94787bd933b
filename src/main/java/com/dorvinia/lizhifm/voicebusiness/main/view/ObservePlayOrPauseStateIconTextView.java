/*
 * Shows the pause glyph when the bound voice or playlist is what PlayListManager is playing, and
 * the play glyph otherwise. It listens to PlayerStateController only while attached, and
 * re-renders on programme, state and error callbacks. Binding a voice clears the playlist id and
 * the reverse, so only one target is active at a time.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

/**
 * A play icon that watches the player: it shows the pause glyph while its voice (or its playlist)
 * plays, the play glyph otherwise.
 */
public class ObservePlayOrPauseStateIconTextView extends IconFontTextView
        implements IPlayerStateControllerService.PlayerStateControllerListener {

    /**
     * 0 means unbound. Only positive ids can match.
     */
    private long voiceId;
    private long playlistId;

    public ObservePlayOrPauseStateIconTextView(Context context) {
        super(context);
    }

    public ObservePlayOrPauseStateIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservePlayOrPauseStateIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindVoiceId(long voiceId) {
        this.voiceId = voiceId;
        this.playlistId = 0;
        render();
    }

    public void bindPlaylistId(long playlistId) {
        this.playlistId = playlistId;
        this.voiceId = 0;
        render();
    }

    public void showButton() {
        setVisibility(VISIBLE);
        render();
    }

    private boolean isMinePlaying() {
        if (!PlayListManager.isPlaying()) {
            return false;
        }
        // A bound playlist takes precedence, and the played voice is not checked. With both ids 0
        // the result is false even while audio plays.
        if (playlistId > 0) {
            return PlayListManager.getPlaylistIdForType() == playlistId;
        }
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        return voiceId > 0 && voice != null && voice.voiceId == voiceId;
    }

    private void render() {
        setText(isMinePlaying() ? R.string.lz_ic_pause_voice : R.string.lz_ic_play_voice);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerStateController.getInstance().addAudioPlayerListener(this);
        // Rendering on attach picks up any change made while the view was detached and not
        // listening.
        render();
    }

    @Override
    protected void onDetachedFromWindow() {
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {
        // post() queues the render on the view's UI thread, whatever thread the callback arrives
        // on.
        post(this::render);
    }

    @Override
    public void onStateChange(String tag, int state) {
        post(this::render);
    }

    @Override
    public void onError(String tag, int errorCode, String errorMessage) {
        post(this::render);
    }

    @Override
    public void onBufferingUpdate(String tag, float percent) {
    }

    @Override
    public void onProgress(String tag, int position) {
    }
}
