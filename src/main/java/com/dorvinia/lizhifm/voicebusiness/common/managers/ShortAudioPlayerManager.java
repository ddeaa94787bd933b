/*
 * Plays one short audio at a time through the shared LZAudioPlayer and reports playing, progress
 * and finish events, keyed by audioId, to every registered OnPlayStatusListener. play() ends any
 * previous clip, starts the new track under a tag built from its audioId, and records that tag in
 * currentTrack. Player callbacks are acted on only while hasActiveTrack holds, which needs a
 * current audio and currentTrack.isCurrentTag() to be true. stopCurrent clears currentShortAudio
 * and currentTrack together, which closes that window until the next play.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers;

import android.content.Context;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.ISimpleMediaPlayerService;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AlertIntentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayingState;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class ShortAudioPlayerManager implements LZAudioPlayer.AudioPlayerListener {
    private ShortAudio currentShortAudio;
    /**
     * The list is called in insertion order, and a listener added twice is notified twice.
     */
    public List<ISimpleMediaPlayerService.OnPlayStatusListener> listeners = new ArrayList<>();
    private PlayingState currentTrack;
    private boolean stopRequested;

    private ShortAudioPlayerManager() {
        // The instance registers itself once, when Holder is first loaded, and nothing in this
        // class removes it later.
        LZAudioPlayer.getInstance().addAudioPlayerListener(this);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, on the first getInstance call.
     */
    private static class Holder {
        private static final ShortAudioPlayerManager INSTANCE = new ShortAudioPlayerManager();
    }

    public static ShortAudioPlayerManager getInstance() {
        return ShortAudioPlayerManager.Holder.INSTANCE;
    }

    public ShortAudio getCurrentShortAudio(){
        return currentShortAudio;
    }

    /**
     * stopCurrent nulls currentShortAudio after the listeners are told. A second call straight
     * after therefore only logs, so this path fires one finish per clip.
     */
    private void notifyFinish() {
        if (currentShortAudio == null) {
            LogUtils.debug("onFinish shortAudio == null");
            return;
        }
        for (ISimpleMediaPlayerService.OnPlayStatusListener listener : listeners) {
            listener.onFinish(currentShortAudio.audioId);
        }
        stopCurrent();
    }

    @Override
    public void onStateChange(String playtag, int currentState) {
        if (!this.hasActiveTrack()) {
            return;
        }
        // State 7 goes through notifyFinish, which clears the current audio, so the later checks
        // in this call see null and do nothing more.
        if (currentState == 7) {
            notifyFinish();
        }

        // State 6 after pause() is not reported as a finish, because pause sets stopRequested.
        // play() and resume() reset it.
        if (!this.stopRequested && currentState == 6) {
            // Unlike state 7, this path only notifies; currentShortAudio stays set, so later
            // callbacks still refer to this clip.
            if (currentShortAudio != null) {
                for (ISimpleMediaPlayerService.OnPlayStatusListener listener : listeners) {
                    listener.onFinish(currentShortAudio.audioId);
                }
            }
        }

        // States 3, 4 and 5 count as playing, the same set isPlaying checks.
        if (currentShortAudio != null && isPlayingState(currentState)) {
            for (ISimpleMediaPlayerService.OnPlayStatusListener listener : listeners) {
                listener.onPlaying(currentShortAudio.audioId);
            }
        }
    }

    @Override
    public void onProgress(String playtag, int currentPosition) {
        if (!this.hasActiveTrack()) {
            return;
        }
        float percent;
        // Duration is multiplied by 1000 to match the millisecond position: position 15000 with
        // duration 30 gives 15000 / 30000 * 100 = 50.
        int duration = currentShortAudio.duration;
        // A zero or negative duration reports 0 percent instead of dividing by zero.
        if (duration <= 0) {
            percent = 0;
        } else {
            percent = currentPosition * 1.0f / (duration * 1000) * 100;
        }
        for (ISimpleMediaPlayerService.OnPlayStatusListener listener : listeners) {
            // When percent truncates to 100, for example position 30000 of 30 seconds, each
            // listener gets onFinish just before its progress call. This path does not clear the
            // current audio.
            if ((int) percent == 100) {
                listener.onFinish(currentShortAudio.audioId);
            }
            // Position is passed in whole seconds, cut down by integer division, so 15999 becomes
            // 15.
            listener.onProgress(currentShortAudio.audioId, currentPosition / 1000, (int) percent);
        }
    }

    @Override
    public void onError(String playtag, int code, String errorMsg) {
        LzLogger.tag("player").i("SimpleMediaPlayer#onError tag = %s,error= %d, msg= %s", playtag, code, errorMsg);
        // The log above runs for every tag, but only errors on the active clip notify listeners
        // and produce a message.
        if (!this.hasActiveTrack()) {
            return;
        }
        // Listeners are told the clip finished, and the current audio is cleared, before the
        // message is chosen.
        notifyFinish();
        // Every branch below assigns a non-empty text, so the emptiness check that follows passes
        // for any code.
        String msg = "";
        switch (code) {
            case -1005:
                msg = "opensles player error";
                break;
            case -1004:
                msg = "filename is m4a, but the file data error";
                break;
            case -1003:
                msg = "filename is mp3, but decoding error";
                break;
            case -1002:
                msg = "filename is mp3, but the file data error";
                break;
            case -1001:
                msg = "filename is not mp3 or m4a. and the file data is not audio data";
                break;

            case 1:
                msg = "\u624b\u673a\u5269\u4f59\u7a7a\u95f4\u4e0d\u8db3\uff0c\u64ad\u653e\u4e0d\u4e86\u5566~\n\u6e05\u7406\u4e00\u4e0b\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\uff0c\u518d\u6765\u8bd5\u8bd5\u5427";
                break;
            case 3:
                msg = "\u64ad\u653e\u5668\u5185\u90e8\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u70b9\u51fb\u64ad\u653e";
                break;
            case 6:
                msg = "\u5b58\u50a8\u5361\u4e0d\u53ef\u7528\uff0c\u6b63\u5728\u5207\u6362\u7f13\u5b58\u76ee\u5f55\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
                break;
            case 2:
            case 5:
            case 7:
                msg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u662f\u5426\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5";
                break;
            default:
                msg = "\u672a\u77e5\u9519\u8bef\uff0c\u662f\u5426\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5 " + code;
                break;
        }
        if (!StringUtils2.isEmpty(msg)) {
            // When lzAppMgr reports activated, an alert activity is started from the application
            // context. Otherwise the message is saved with AppPrefs.setPlayerErrMsg.
            if (ServiceLocator.HostServices.lzAppMgr.isActivated()) {
                Context context = AppContext.getContext();
                // The alert gets the high-band file of the play list's played voice, or null when
                // there is none.
                Voice mVoice = PlayListManager.getPlayList().getPlayedVoice();
                context.startActivity(AlertIntentFactory.create(context, 1,
                        mVoice != null ? mVoice.playProperty.track.highBand.file : null,
                        context.getString(R.string.tips), msg, context
                                .getString(R.string.re_connect), context.getString(R
                                .string.try_again_later)));
            } else {
                AppPrefs.setPlayerErrMsg(msg);
            }
        }
    }

    @Override
    public void onBufferingUpdate(String playtag, float percent) {

    }

    public void addPlayStatusListener(ISimpleMediaPlayerService.OnPlayStatusListener onPlayStatusListener) {
        listeners.add(onPlayStatusListener);
    }

    public void removePlayStatusListener(ISimpleMediaPlayerService.OnPlayStatusListener onPlayStatusListener) {
        listeners.remove(onPlayStatusListener);
    }

    public void play(ShortAudio shortAudio) {
        try {
            // Null, or the very instance that is already current, does nothing. The check compares
            // references, so a different ShortAudio object with the same audioId starts playback
            // again.
            if (shortAudio != null && currentShortAudio != shortAudio) {
                if (currentShortAudio != null) {
                    notifyFinish();
                    // notifyFinish has already called stopCurrent, so this call finds
                    // currentShortAudio null and returns.
                    stopCurrent();
                }
                // currentShortAudio and stopRequested are set only after startPlayback returns; if
                // it throws, the clip is not kept as current.
                startPlayback(shortAudio);
                stopRequested = false;
                currentShortAudio = shortAudio;
            }
        } catch (Exception e) {
            if (listeners != null) {
                notifyFinish();
            }
            LogUtils.error(e);
        }
    }

    private void startPlayback(final ShortAudio shortAudio) {
        String url=shortAudio.audioUrl;
        if (!shortAudio.isUrl()){
            url= "file://" + url;
        }

        // Asks the live engine whether it is playing and, in the callback, destroys the live
        // player if so. When that callback runs relative to playTrack below depends on the live
        // engine.
        ServiceLocator.LiveServices.livePlayer.getLiveEngine().isPlay(new BaseCallback() {
            @Override
            public void onResponse(Object obj) {
                onDestroyLiveByShortAudio((Boolean) obj);
            }

            public void onDestroyLiveByShortAudio(Boolean isPlaying) {
                if (isPlaying) {
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(true);
                }
            }
        });

        try {
            // Pauses whatever the shared player had before starting this clip.
            LZAudioPlayer.getInstance().pause();
            String tag = "SimpleMediaPlayer_" + shortAudio.audioId;
            // This tag is stored in currentTrack below and is what hasActiveTrack checks; the
            // duration is passed in milliseconds.
            LZAudioPlayer.getInstance().playTrack(url, tag, 0, shortAudio.duration * 1000, true,null);

            // currentTrack is replaced only if playTrack returns without throwing.
            currentTrack = new PlayingState();
            currentTrack.tag = tag;
            currentTrack.url = url;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        LogUtils.debug("play shortAudio url = %s", url);
    }

    public boolean isPlaying() {
        if (!this.hasActiveTrack()) {
            return false;
        } else {
            // Reads the shared player's live state on each call rather than a cached value.
            int currentState = LZAudioPlayer.getInstance().getState();
            LogUtils.debug("PlayListManager.isPlaying, currentState = %s", Integer.valueOf(currentState));
            return currentState == 5 || currentState == 4 ||
                    currentState == 3;
        }
    }

    private boolean isPlayingState(int playingState) {
        return playingState == 5 || playingState == 4 || playingState == 3;
    }

    private synchronized void stopCurrent() {
        if (currentShortAudio != null) {
            LogUtils.debug("stop shortAudio Id = %s", currentShortAudio.audioId);
            // The player is paused only when this clip is the active, playing track, so a track
            // started by someone else is left running.
            if (this.hasActiveTrack() && this.isPlaying()) {
                LZAudioPlayer.getInstance().pause();
            }
            currentShortAudio = null;
            currentTrack = null;
        }
    }

    public boolean isIdle() {
        // True when this manager has no active track, or when the shared player reports state 6.
        return !this.hasActiveTrack() || LZAudioPlayer.getInstance().getState() == 6;
    }

    public void pause() {
        stopRequested = true;
        if (this.hasActiveTrack()) {
            LZAudioPlayer.getInstance().pause();
        }else if (currentShortAudio != null) {
            startPlayback(currentShortAudio);
        }
    }

    public void resume() {
        stopRequested = false;
        // If the clip is still current but its tag is no longer active, the clip is started again
        // from the beginning through startPlayback.
        if (this.hasActiveTrack()) {
            LZAudioPlayer.getInstance().resume();
        } else if (currentShortAudio != null) {
            startPlayback(currentShortAudio);
        }
    }

    private boolean hasActiveTrack() {
        // All three must hold; a stale tag alone makes every player callback in this class return
        // early.
        return currentShortAudio != null && currentTrack != null && currentTrack.isCurrentTag();
    }

    public void release(){
        // With no current audio, this only logs and returns.
        notifyFinish();
        stopCurrent();
    }
}
