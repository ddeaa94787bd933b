/*
 * Enforces audition limits on the main player. It listens to PlayerStateController, and when
 * playback starts it loads the playing voice, reads its audition length and tells listeners a
 * trial has begun. Each progress event is compared against that length; once the position reaches
 * it, playback is rewound and paused, a bundled tips sound plays, a statistics event is posted and
 * listeners get onEnd. auditDuration is the shared state that arms this check: it is zeroed when a
 * trial stops or ends, so later progress events do nothing until the next start.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.holder.IntValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService.VoiceFreeTrialStateChangeListener;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.utils.rx.EventBus2;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;

import java.util.ArrayList;

import org.reactivestreams.Subscription;

public class FreeTrialManager implements IPlayerStateControllerService.PlayerStateControllerListener {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FreeTrialManager instance;
    private Voice currentVoice;
    private ArrayList<VoiceFreeTrialStateChangeListener> listeners;
    private Subscription trialSubscription;
    private MediaPlayer tipsPlayer;
    /**
     * Audition limit in milliseconds for the current trial; 0 means no trial is armed.
     */
    private long auditDuration = 0;

    private FreeTrialManager() {
        // Player events arrive only once getInstance has been called, which is what scheduleInit
        // arranges.
        PlayerStateController.getInstance().addAudioPlayerListener(this);
    }

    public static FreeTrialManager getInstance() {
        if (instance == null) {
            synchronized (FreeTrialManager.class) {
                if (instance == null) {
                    instance = new FreeTrialManager();
                }
            }
        }
        return instance;
    }

    public static void scheduleInit() {
        ThreadUtils.MainHandler.postDelayed(new Runnable() {//延迟加载
            @Override
            public void run() {
                //这里不要删除，用于触发初始化
                LzLogger.log((Object) "");
                FreeTrialManager.getInstance();
            }
        }, 1000);
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingBean) {

    }

    @Override
    public void onStateChange(String playerTag, int state) {
        LogUtils.info("mediaPlayer state tag " + playerTag);
        switch (state) {
            // -1 and 6 end any running trial; 5 is the state the log names as playing.
            case -1:
                stopTrial();
                break;
            case 5:
                LogUtils.info("mediaPlayer state notify playing");
                long voiceId = PlayerStateController.getInstance().getVoiceId(playerTag);
                // The stored voice is reloaded when none is cached, when the player switched to
                // another id, or when playback is within its first 1000 of position, so a replay
                // from the start picks up fresh audition data.
                if (currentVoice == null || currentVoice.voiceId != voiceId
                        || LZAudioPlayer.getInstance().getCurrentPosition() < 1000) {
                    currentVoice = VoiceDao.getInstance().getVoice(voiceId);
                }
                // Starting main playback silences any tips sound still running.
                releaseTipsPlayer(tipsPlayer);
                if (currentVoice != null) {
                    startTrial(currentVoice, LZAudioPlayer.getInstance().getCurrentPosition(), true);
                }
                break;
            case 6:
                stopTrial();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(String tag, int position) {
        // Skipped when no trial is armed. Reaching the limit zeroes auditDuration, so onEnd fires
        // once per trial.
        if (auditDuration > 0) {
            checkTrialPosition(position, auditDuration);
        }
    }

    @Override
    public void onError(String voiceId, int code, String message) {

    }

    @Override
    public void onBufferingUpdate(String voiceId, float percent) {

    }

    public void addListener(VoiceFreeTrialStateChangeListener listener) {
        // The list is created lazily, and a listener already present is not added twice.
        if (listeners == null)
            listeners = new ArrayList<>();

        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(VoiceFreeTrialStateChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 停止试听
     */
    public void stopTrial() {
        // Listeners get onCancel only when a subscription was held; the armed duration is cleared
        // either way.
        auditDuration = 0;
        if (trialSubscription != null) {
            trialSubscription.cancel();
            trialSubscription = null;
            if (listeners != null) {
                for (VoiceFreeTrialStateChangeListener listener : listeners) {
                    listener.onCancel();
                }
            }
        }
    }

    /**
     * 开始试听
     *
     * @param voice           声音
     * @param currentPosition 当前播放位置
     * @return 是否能够试听
     */
    public boolean startTrial(Voice voice, long currentPosition, boolean isMainPlayer) {
        if (voice == null)
            return false;

        // Clears the previous trial first, so its duration cannot carry over to this voice.
        stopTrial();//开始前，先停止

        boolean voiceCanOnlyFreeTrial = VoicePermissionUtil.canPlayVoice(voice);
        LogUtils.error("voiceCanOnlyFreeTrial" + voiceCanOnlyFreeTrial + "");
        // Proceeds only when VoicePermissionUtil.canPlayVoice returns true; otherwise the trial is
        // refused.
        if (!voiceCanOnlyFreeTrial)//是否能够试听
            return false;

        if (isMainPlayer) {
            auditDuration = 0;
            if (voice.playProperty != null && voice.playProperty.auditionProperty != null) {
                // Multiplied by 1000 to match millisecond positions, so 30 becomes 30000. Without
                // an audition property it stays 0, and any non-negative position then already
                // counts as past the limit.
                auditDuration = voice.playProperty.auditionProperty.auditDuration * 1000;
            }

            // If the start position is already past the limit, the trial ends at once; otherwise
            // listeners are told it has started.
            if (!checkTrialPosition(currentPosition, auditDuration)) {
                startTrialTimer(auditDuration);
            }
        }
        return true;
    }

    /**
     * 重新开始试听
     */
    public void restartTrial() {
        // Restarts from position 0 for the cached voice, only while the playlist manager reports
        // playback.
        PlayListManager.getInstance();
        if (PlayListManager.isPlaying()) {
            startTrial(currentVoice, 0, true);
        }
    }

    /**
     * 开始试听计时器
     */
    public void startTrialTimer(long auditDuration) {
        // Only notifies listeners; a duration of 0 sends nothing.
        notifyTrialStart(auditDuration);
    }

    private void notifyTrialStart(long auditDuration) {
        if (auditDuration > 0 && listeners != null) {
            for (VoiceFreeTrialStateChangeListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    /**
     * 判断当前位置是否超出试听范围
     *
     * @param currPositionMS -当前播放位置
     * @return 是否超出位置
     */
    private boolean checkTrialPosition(long currPositionMS, long auditDuration) {
        boolean toolongToAudition = false;
        LogUtils.debug("FreeTrial  auditDuration=%d currentPosition=%d", auditDuration, currPositionMS);
        // Listeners receive every position check, whether or not the limit has been reached.
        if (listeners != null) {
            if(currentVoice != null) {
                for (VoiceFreeTrialStateChangeListener listener : listeners) {
                    listener.onCurrPosition(currentVoice.voiceId, currPositionMS, auditDuration);
                }
            }
        }

        // Example: with a limit of 30000, position 30250 reaches it. If playing, the player is
        // rewound to 0, an IntValueHolder of 0 is posted on EventBus2, and playOrPause then pauses
        // it.
        if (currPositionMS >= auditDuration) {
            LogUtils.debug("stopFreeTrial  auditDuration=%d currentPosition=%d", auditDuration, currPositionMS);
            PlayListManager.getInstance();
            if (PlayListManager.isPlaying()) {
                AudioPlayerManager.getInstance().seekTo(0);
                EventBus2.getInstance().post(new IntValueHolder(0));
                AudioPlayerManager.getInstance().playOrPause();
            }
            // Zeroing auditDuration here stops onProgress from calling this method again.
            cancelTrialTimer();
            playTrialTips();
            VoiceCobubUtils.postDemoEndPlay(AppContext.getContext(), "EVENT_VOICE_DEMO_END_PLAY", auditDuration);
            if (listeners != null) {
                for (VoiceFreeTrialStateChangeListener listener : listeners) {
                    listener.onEnd();
                }
            }
            toolongToAudition = true;
        }
        return toolongToAudition;
    }

    /**
     * 取消试听计时器
     */
    private void cancelTrialTimer() {
        auditDuration = 0;
        if (trialSubscription != null) {
            trialSubscription.cancel();
            trialSubscription = null;
        }
    }

    private void playTrialTips() {
        try {
            // A new tips player is created only if none exists or the current one has stopped, so
            // repeated ends do not overlap the sound.
            if (tipsPlayer == null || !tipsPlayer.isPlaying()) {
                AssetFileDescriptor afd = AppContext.getContext().getAssets().openFd("soundfreetrial/free_trial_tips.mp3");
                if (afd != null) {
                    tipsPlayer = new MediaPlayer();
                    tipsPlayer.setDataSource(afd.getFileDescriptor(),
                            afd.getStartOffset(), afd.getLength());
                    // The descriptor is closed once its range has been handed to setDataSource.
                    afd.close();
                    tipsPlayer.prepare();
                    tipsPlayer.setLooping(false);
                    tipsPlayer.start();
                    tipsPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            releaseTipsPlayer(mediaPlayer);
                        }
                    });
                    tipsPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            releaseTipsPlayer(mediaPlayer);
                            return false;
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure loading or playing the asset is logged and swallowed; the rest of the
            // trial end still runs.
            LogUtils.info(e);
        }
    }

    private void releaseTipsPlayer(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // The field is cleared whichever player was passed in, including the one handed to
                // the listeners.
                tipsPlayer = null;
            }
        } catch (Exception e) {
            LogUtils.info(e);
        }
    }
}
