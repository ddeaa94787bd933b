/*
 * Keeps the player's elapsed-time label, duration label and seek bar in step with playback of the
 * shown voice. setVoice sets the duration in seconds from voice.duration. Once registerListener
 * has added this to the player state controller, onPlayingProgramChanged passes millisecond
 * positions to updateProgress. updateProgress converts them to seconds, rewrites the duration when
 * the player reports a different positive one, and sets the bar as a 0–100 percentage. seekTo and
 * seekToFraction preview a position against the player's current duration, and unregisterListener
 * undoes registerListener.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;

public class PlayerProgressDelegate implements IPlayerStateControllerService.PlayerStateControllerListener {

    private IPlayListManagerService playListService;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private View progressContainer;
    private Voice voice;
    private Context context;
    /**
     * Total duration in seconds; -1 until a voice is set or a positive duration arrives.
     */
    private float totalDuration = -1;

    public PlayerProgressDelegate(BaseActivity activity, View rootView) {
        this.context = activity;
        initPlayService();
        bindViews(rootView);
    }

    /**
     * currentPosition is a percentage from 0 to 100, and only labels and bar are updated. Example:
     * duration 200000 ms and 25 give 50000 ms, shown as 50 seconds with the bar at 25.
     */
    public void seekTo(float currentPosition, boolean isSeekTo) {
        if (isSeekTo) {
            float duration = AudioPlayerManager.getInstance().getDuration();
            float seekToPosition = duration * currentPosition / 100;
            updateProgress(seekToPosition, AudioPlayerManager.getInstance().getDuration());
        }
    }

    /**
     * Same as seekTo but with a fraction from 0 to 1; 0.5 of 200000 ms gives 100000 ms.
     */
    public void seekToFraction(float fractionPosition) {
        float duration = AudioPlayerManager.getInstance().getDuration();
        float seekToPosition = duration * fractionPosition;
        updateProgress(seekToPosition, AudioPlayerManager.getInstance().getDuration());
    }

    private void bindViews(View rootView) {
        currentTimeView = rootView.findViewById(R.id.tv_current_progress);
        durationView = rootView.findViewById(R.id.tv_voice_duration);
        seekBar = rootView.findViewById(R.id.player_playback_seekbar);
        progressContainer = rootView.findViewById(R.id.ll_progress_view_container);
    }

    public void setVoice(Voice voice) {
        if (voice == null) {
            return;
        }
        // voice.duration is taken as seconds here, which is why onPlayingProgramChanged multiplies
        // it by 1000 before updateProgress divides it back.
        totalDuration = voice.duration;
        LzLogger.info("setVoice totalDuration = " + totalDuration);
        if (durationView != null) {
            durationView.setText(TimerUtil.formatCountdown((int) totalDuration, TimerUtil.getHourLevel((int) totalDuration)));
        }
        this.voice = voice;
    }

    public void registerListener() {
        PlayerStateController.getInstance().addAudioPlayerListener(this);
    }

    public void unregisterListener() {
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
    }

    private void initPlayService() {
        if (playListService == null) {
            playListService = ServiceLocator.VoiceServices.playListManager;
        }
    }

    public void updateProgress(float currentPosition, float totalDuration) {
        // Both arguments are milliseconds and are converted to seconds before formatting.
        float currentPositionSecond = currentPosition / 1000;
        float totalDurationSecond = totalDuration / 1000;
        // The duration label changes only when a positive duration differs from the stored one, so
        // a zero duration keeps the previous label.
        if (PlayerProgressDelegate.this.totalDuration != totalDurationSecond && totalDurationSecond > 0) {
            PlayerProgressDelegate.this.totalDuration = totalDurationSecond;
            durationView.setText(TimerUtil.formatCountdown((int) PlayerProgressDelegate.this.totalDuration, TimerUtil.getHourLevel((int) PlayerProgressDelegate.this.totalDuration)));
        }
        // The hour level comes from the total duration, so elapsed and total times use the same
        // format.
        currentTimeView.setText(TimerUtil.formatCountdown((int) currentPositionSecond,
                TimerUtil.getHourLevel((int) PlayerProgressDelegate.this.totalDuration)));

        // Example: 30 s of 120 s sets the bar to 25; a non-positive duration sets 0 instead of
        // dividing by it.
        if (totalDurationSecond > 0) {
            seekBar.setProgress((int) (currentPositionSecond / totalDurationSecond * 100));
        } else {
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {
        // Updates before setVoice or for another voice are ignored.
        if (voice == null || playingData == null || playingData.voiceId != voice.voiceId) {
            return;
        }

        // A non-positive position in the event falls back to the player's current position.
        float position = (playingData.position <= 0 ? AudioPlayerManager.getInstance().getCurrentPosition() : playingData.position);
        float duration = voice.duration * 1000;
        updateProgress(position, duration);
    }

    @Override
    public void onStateChange(String playState, int secondProgress) {

    }

    @Override
    public void onProgress(String playState, int progress) {

    }

    @Override
    public void onError(final String url, final int errorType, final String message) {

    }

    @Override
    public void onBufferingUpdate(String url, float percent) {

    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressContainer.setVisibility(View.VISIBLE);
        } else {
            progressContainer.setVisibility(View.GONE);
        }
    }

}
