/*
 * Turns audio player callbacks into reported player events. Every state except complete and
 * unknown posts a play event built on the IO pool, with buffer, rate, speed, seek and network
 * details. A transactionId groups the events. It is renewed on stop, on set-source and on resume
 * after a pause, and the last two also send a start event. The latest playing data feeds these
 * reports. When that data has no cover URL, the voice's image is downloaded with Glide and set as
 * the player cover. autoPlay is set from outside and copied into the start and play events.
 */
package com.dorvinia.lizhifm.commonbusiness.base.helper;

import android.content.Context;
import android.media.AudioManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class AudioPlayerListenerImpl implements LZAudioPlayer.AudioPlayerPlusPlayingDataChangeListener {

    private Context context;
    /**
     * -1 until the first stop, set-source or resume renews it.
     */
    private long transactionId;
    /**
     * Set by onPlayingDataChange and read by the IO-pool reports for rate and seek position; null
     * until the first change.
     */
    private PlayingData playingData;
    private boolean autoPlay;
    /**
     * Recomputed by each reportState call.
     */
    private boolean cacheReady;
    /**
     * Set on pause and cleared on stop or on the next playing state, so only a resume after a
     * pause opens a new transaction.
     */
    private boolean paused = false;

    public AudioPlayerListenerImpl() {
        transactionId = -1;
        context = AppContext.getContext();
        playingData = null;
    }


    @Override
    public void onStateChange(String task, int state) {
        // Mapping of reported values: -1 to 7, 1 and 2 to 3, 3 to 4, 4 to 5, 5 to 0, 6 to 1. State
        // 7 and unknown states post no play event.
        switch (state) {
            case -1:
                LzLogger.log("PlayerListenerImpl---STATE_STOP ");
                reportPlayerState(7);
                paused = false;
                // A fresh id after stop keeps later events out of the finished transaction.
                transactionId = UniqueIdGenerator.nextId();
                break;
            case 1:
                LzLogger.log("PlayerListenerImpl---STATE_IDLE ");
                reportPlayerState(3);
                break;
            case 2: {
                // Renewed before reportState so the start event carries the new id.
                transactionId = UniqueIdGenerator.nextId();
                reportState();
                LzLogger.log("PlayerListenerImpl---STATE_SET_SOURCE{transactionId: %d,autoPlay:%s}"
                        , transactionId, autoPlay);
                reportPlayerState(3);
                break;
            }
            case 3: {
                // Any failure while gathering init details is posted as an error event instead of
                // leaving the callback.
                try {
                    String url = LZAudioPlayer.getInstance().getUrl();
                    String networkType;
                    boolean isCachedFile;
                    boolean wakeLock;
                    boolean wifiLock;
                    int audioFocus;
                    networkType = NetworkUtils.getNetworkGenerationName();
                    File info;
                    boolean isSdcardFile;
                    isSdcardFile = url.startsWith("file://");
                    if (isSdcardFile) {
                        info = new File(url.substring(7));
                    } else {
                        info = new File(OnlineTempFileUtils.getCacheFilePath(url));
                    }
                    isCachedFile = isSdcardFile || info.exists();
                    wakeLock = LZAudioPlayer.getInstance().getWakeLockIsHeld();
                    wifiLock = LZAudioPlayer.getInstance().getWifiLockIsHeld();
                    audioFocus = LZAudioPlayer.getInstance().getAudioFocus();

                    // 上报值：1 持有焦点，2 临时持有，其余（含失去焦点）为 0
                    switch (audioFocus) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            audioFocus = 1;
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            audioFocus = 2;
                            break;
                        default:
                            audioFocus = 0;
                            break;
                    }


                    VoicePlayerEventReporter.postPlayerInitEvent(context,
                            transactionId,
                            networkType,
                            wakeLock,
                            wifiLock,
                            audioFocus,
                            isCachedFile);

                    LzLogger.log(
                            "PlayerListenerImpl---STATE_INIT{transactionId:%d, networkType:%s, wakeLock:%s, wifiLock:%s, audioFocus:%d, isCache:%s}"
                            , transactionId, networkType, wakeLock, wifiLock, audioFocus, isCachedFile);

                    reportPlayerState(4);
                } catch (Exception e) {
                    LzLogger.error(e);
                    VoicePlayerEventReporter.postErrorEvent(context,
                            "EVENT_SUPPORT_VOICEPLAYER_INIT",
                            e.getMessage());
                }
                break;
            }
            case 4:
                LzLogger.log("PlayerListenerImpl---STATE_BUFFERING ");
                reportPlayerState(5);
                break;
            case 5:
                LzLogger.log("PlayerListenerImpl---STATE_PLAYING ");
                // Only the first playing state after a pause starts a new transaction and start
                // event; playing after buffering keeps the current id.
                if (paused) {
                    paused = false;
                    transactionId = UniqueIdGenerator.nextId();
                    reportState();
                }
                reportPlayerState(0);
                break;
            case 6:
                LzLogger.log("PlayerListenerImpl---STATE_PAUSE ");
                reportPlayerState(1);
                paused = true;
                break;
            case 7:
                // Logged only; no play event is posted for completion.
                LzLogger.log("PlayerListenerImpl---STATE_COMPLETE ");

                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(String task, int progress) {
    }

    @Override
    public void onError(String task, int extra, String description) {
        // The callback provides no what value, so -1 is logged and also sent in the callback
        // event.
        LogUtils.debug("PlayerListenerImpl---ERROR{transactionId:%d, what:%d, extra:%d, content:%s}"
                , transactionId, -1, extra, description);
        reportPlayerState(2);
        VoicePlayerEventReporter.postPlayerCallbackEvent(context,
                transactionId,
                -1,
                extra,
                description);
    }

    @Override
    public void onBufferingUpdate(String task, float percent) {

    }

    @Override
    public void onPlayingDataChange(String task, PlayingData playingData) {
        this.playingData = playingData;
        // The lookup runs only when the new data lacks a cover URL; the DAO read and the blocking
        // download both stay on the IO pool.
        if (this.playingData != null && StringUtils2.isEmpty(this.playingData.coverUrl)) {
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    // The method parameter shadows the field here, so a later playing-data change
                    // does not alter which voice this task looks up.
                    Voice backVoice = VoiceDao.getInstance().getVoice(playingData.voiceId);
                    if (backVoice != null) {
                        FutureTarget<File> imgeFuture = Glide.with(AppContext.getContext())
                                .load(backVoice.getImageUrl(true))
                                .downloadOnly(320, 320);
                        File imgefile = null;
                        try {
                            // Blocks until the 320x320 download finishes; on interruption or
                            // failure the file stays null and no cover is set.
                            imgefile = imgeFuture.get();
                        } catch (InterruptedException e) {
                            LzLogger.error(e);
                        } catch (ExecutionException e) {
                            LzLogger.error(e);
                        }
                        if (imgefile != null) {
                            ServiceLocator.VoiceServices.mediaPlayerHelper.setRadioCover(backVoice.voiceId, imgefile.getAbsolutePath());
                        }
                    }
                }
            });
        }
    }

    private void reportState() {
        cacheReady = false;
        String url = LZAudioPlayer.getInstance().getUrl();
        String finalUrl = LZAudioPlayer.getInstance().getFinalUrl();
        // Falls back to 0 when no playing data has arrived yet.
        int seekToPos = 0;
        if (playingData != null) {
            seekToPos = playingData.seekToPos;
        }
        if (!StringUtils2.isEmpty(url)) {
            File info;
            info = url.startsWith("file://") ? new File(url.substring(7)) : new File(
                    OnlineTempFileUtils.getCacheFilePath(url));
            if (info.exists()) {
                if (url.startsWith("file://")) {
                    cacheReady = true;
                }
            }
        }
        VoicePlayerEventReporter.postPlayerStartEvent(context, transactionId, autoPlay, cacheReady, url, finalUrl, seekToPos);
    }

    /**
     * The state is fixed when the task is queued, but every other value is read only when the task
     * runs on the IO pool.
     */
    private void reportPlayerState(final int state) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long bufferedSize;
                    boolean hasBufferToPlay;
                    boolean isBufferedFinished;
                    float bufferPercent;
                    int rate;
                    float speed;
                    int seekToPos;
                    String networkType;
                    String url = LZAudioPlayer.getInstance().getUrl();

                    // With no URL, nothing is posted.
                    if (url != null) {
                        File info;
                        info = url.startsWith("file://") ? new File(url.substring(7)) :
                                new File(OnlineTempFileUtils.getTempFilePath(url));

                        bufferPercent = LZAudioPlayer.getInstance().getBufferPercent();
                        bufferedSize = FileUtils.getFolderSize(info);
                        hasBufferToPlay = bufferedSize != 0;
                        rate = playingData == null ? 0 : (int) playingData.rate;
                        // Counts as finished within 1e-5 of 1. Example: 0.999995 passes, 0.9999
                        // does not.
                        isBufferedFinished = Math.abs(1.f - bufferPercent) < 1e-5;

                        speed = LZAudioPlayer.getInstance().getSpeed();
                        seekToPos = playingData == null ? 0 : playingData.seekToPos;
                        networkType = NetworkUtils.getNetworkGenerationName();
                        String finalUrl = LZAudioPlayer.getInstance().getFinalUrl();
                        VoicePlayerEventReporter.postPlayerPlayEvent(context, transactionId, bufferedSize,
                                hasBufferToPlay,
                                state,
                                rate,
                                isBufferedFinished,
                                url,
                                finalUrl,
                                speed,
                                seekToPos,
                                networkType,
                                autoPlay);

                        LogUtils.debug("PlayerListenerImpl---StateChanged{transactionId:%d, bufferedSize:%d," +
                        " hasBufferToPlay:%s, state:%d, rate:%d, isBufferedFinished:%s, url:%s, finalUrl:%s, speed:%f, seekToPos:%d," +
                        " networkType:%s,autoPlay:%s}"
                                , transactionId, bufferedSize, hasBufferToPlay, state, rate, isBufferedFinished, url,
                                finalUrl, speed, seekToPos, networkType,autoPlay);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                    VoicePlayerEventReporter.postErrorEvent(context, "EVENT_SUPPORT_VOICEPLAYER_PLAY", e.getMessage());
                }

            }
        });
    }

    /**
     * Not reset by any event; the value goes into every later start and play event until it is set
     * again.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

}
