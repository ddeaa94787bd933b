/*
 * Plays streamed or local audio through the shared AudioManager engine and reports what happens to
 * an in-process listener, an optional remote listener and a lock-screen remote control. Most
 * commands (playTrack, playOrPause, seekTo, enable) post their work to one Handler, so those steps
 * run one after another on its thread. The engine reports back through onStateChanged, onError,
 * onBuffering and onPlayCompleted, which pass through changeState, handleError and fireEvent. A
 * separate MediaPlayer loops a bundled noise clip while online audio is still buffering. Wake and
 * Wi-Fi locks are taken when playback starts and dropped on pause, stop, disable and release,
 * while audio focus, phone calls and noisy-output broadcasts pause, resume or stop playback.
 */
package com.dorvinia.audio.player;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.audio.player.remote.RemoteControl;
import com.dorvinia.audio.player.remote.MediaButtonRegistry;
import com.dorvinia.audio.player.conn.SplitTask;
import com.dorvinia.audio.player.util.ImageUtils;
import com.dorvinia.audio.player.util.OnlineTempFileUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.lzplayer.R;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

class StreamingMediaPlayer extends IDispatcher.DispatcherBase implements
        android.media.AudioManager.OnAudioFocusChangeListener, AudioManager.EventHandleListener {

    /**
     * Shared engine that actually plays url; this instance registers itself as its event listener
     * in the constructor.
     */
    private AudioManager audioManager;
    /**
     * In-process listener; state, event, error, buffering and program changes reach it before the
     * remote listener.
     */
    private PlayerStateResponse localStateResponse;
    /**
     * Set by registerPlayerStateResponse; a RemoteException from its calls is logged, except in
     * playTrack, where it ends the posted work early.
     */
    private IPlayerStateResponse remoteStateResponse;
    /**
     * Only ever plays the bundled noise clip loaded by prepareNoise, never the track in url.
     */
    private MediaPlayer mediaPlayer;
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    private String url;
    /**
     * Comma-separated identifier; playTrack and setRadioCover compare only its second field (index
     * 1).
     */
    private String tag;
    /**
     * Restart point for error retries and playOrPause, and the fallback for getCurrentPosition;
     * set by playTrack and by changeState for states 1, 6 and 2.
     */
    private int lastPosition;
    /**
     * Fallback for getDuration while the engine reports no duration; set only by playTrack.
     */
    private int lastDuration;
    private PlayingData playingData;
    /**
     * Holds whichever came last: the result of the focus request in updateRemoteControl or the
     * code from onAudioFocusChange.
     */
    private int audioFocus = 0;
    private String lastSource = null;
    /**
     * Raw engine state last passed to changeState; getState translates it, so the initial 3 reads
     * as 1.
     */
    private int state = 3;
    /**
     * Stays -1 until the first fireEvent.
     */
    private int lastEvent = -1;
    /**
     * Set together with remoteControl by setMediaButtonReceiverClassName; until both exist,
     * updateRemoteControl does nothing.
     */
    private ComponentName mediaButtonReceiver;
    private RemoteControl remoteControl;

    public StreamingMediaPlayer(final PlayerStateResponse localStateResponse) {
        this.localStateResponse = localStateResponse;
        // Created but not held; only startPlayback and playOrPause acquire it.
        createWakeLock(PowerManager.PARTIAL_WAKE_LOCK);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        // release unregisters this receiver again.
        AppContext.getContext().registerReceiver(noisyReceiver, filter);
        audioManager = AudioManager.getInstance();
        // From here the engine's callbacks (onStateChanged, onError, onBuffering, onPlayCompleted)
        // arrive on this instance.
        audioManager.setEventHandleListener(this);
        mediaPlayer = new MediaPlayer();
        prepareNoise();
        // reset returns the noise player to idle, so it is loaded again at once to stay startable;
        // returning true marks the error as handled, so no completion callback follows.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer.reset();
                prepareNoise();
                return true;
            }
        });
        // phoneStateListener is a field initializer, which runs before this constructor body, so
        // it is already non-null here.
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Loads the raw noise clip into mediaPlayer, prepared and looping but not started;
     * startPlayback starts it. Any failure is logged and leaves the player unloaded, so later
     * start calls may fail inside their own try blocks.
     */
    private void prepareNoise() {
        AssetFileDescriptor afd = null;
        try {
            afd = AppContext.getContext().getResources().openRawResourceFd(R.raw.noise);
            if (afd != null) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.error(e);
        } catch (IllegalStateException e) {
            LogUtils.error(e);
        } catch (IOException e) {
            LogUtils.error(e);
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            // setDataSource has already taken the descriptor, so closing the asset here does not
            // unload the clip.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Requests audio focus again on every call, then registers or unregisters media buttons, marks
     * the remote control as playing and rewrites its metadata from playingData. It is called
     * before each playback start and before each resume in playOrPause.
     */
    private void updateRemoteControl() {
        if (mediaButtonReceiver != null && remoteControl != null) {
            android.media.AudioManager am = (android.media.AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            int result = am.requestAudioFocus(this, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);
            audioFocus = result;
            // A refused request is only logged; playback goes ahead regardless.
            if (result != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtils.info("AudioManager requestAudioFocus fail,result is %d", result);
            }
            // With no playingData, media buttons count as enabled.
            if (playingData == null || playingData.enableMediaButton) {
                am.registerMediaButtonEventReceiver(mediaButtonReceiver);
                MediaButtonRegistry.registerRemoteControl(am, remoteControl);
            } else {
                am.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
                MediaButtonRegistry.unregisterRemoteControl(am, remoteControl);
            }
            // changeState later replaces this with the state the engine reports.
            remoteControl.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            if (playingData != null) {
                RemoteControl.MetadataEditor metadataEditor = remoteControl.editMetadata(true);
                if (!StringUtils2.isEmpty(playingData.jockeyName)) {
                    metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, playingData.jockeyName);
                    // With waveband "97.4" and jockeyName "X" the album reads "FM97.4-X"; with no
                    // waveband it is just "X".
                    metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StringUtils2.isEmpty(playingData.waveband) ? playingData.jockeyName : "FM" + playingData.waveband + "-" + playingData.jockeyName);
                }
                if (!StringUtils2.isEmpty(playingData.programName)) {
                    metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, playingData.programName);
                }
                // Written even when the duration is 0, unlike the text fields, which are skipped
                // when empty.
                metadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, playingData.duration);
                if (!StringUtils2.isEmpty(playingData.coverPath)) {
                    try {
                        // If the artwork fails to decode, the error is logged and the text
                        // metadata is still applied.
                        metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, ImageUtils.decodeImage(new File(playingData.coverPath), 320));
                    } catch (ImageUtils.ImageException e) {
                        LogUtils.error(e);
                    }
                }
                metadataEditor.apply();
            }
        }
    }

    /**
     * Only release calls this; a refused abandon is just logged.
     */
    private void abandonAudioFocus() {
        android.media.AudioManager am = (android.media.AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int result = am.abandonAudioFocus(this);
            if (result != android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtils.info("AudioManager abandonAudioFocus fail,result is %d", result);
            }
        }
    }

    /**
     * pausedForInterruption makes a call resume only audio that a call or transient focus loss
     * paused. Example: the user pauses, a call rings (nothing happens because nothing is playing),
     * the call ends (IDLE finds the flag false) and playback stays paused.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (audioManager != null && !audioManager.isPlaying() && pausedForInterruption) {
                        audioManager.resume();
                        pausedForInterruption = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (audioManager != null && audioManager.isPlaying() && !pausedForInterruption) {
                        LogUtils.info("StreamingMediaPlayer onPhoneStateListener");
                        audioManager.pause();
                        pausedForInterruption = true;
                    }
                    break;
            }

        }
    };

    /**
     * Broadcasts the music-service pause command for any player that listens for it; only
     * playTrack sends it.
     */
    private void sendPauseBroadcast() {
        Intent pauseIntent = new Intent();
        pauseIntent.setAction("com.android.music.musicservicecommand.pause");
        pauseIntent.putExtra("command", "pause");
        AppContext.getContext().sendBroadcast(pauseIntent);
    }

    /**
     * Unplugging output stops playback outright rather than pausing it, so pausedForInterruption
     * is not set and nothing resumes on its own.
     */
    public BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.media.AUDIO_BECOMING_NOISY")) {
                LogUtils.info("android.media.AUDIO_BECOMING_NOISY occur");
                if (audioManager != null && audioManager.isPlaying()) {
                    audioManager.stop();
                }
            }
        }
    };

    /**
     * Bound to the Looper of the thread that constructs this object; posted commands run there in
     * the order they were posted.
     */
    private Handler handler = new Handler();
    /**
     * While false, playTrack, playOrPause and seekTo ignore their calls; enable sets it.
     */
    private boolean enabled = true;
    /**
     * True only while a call or transient focus loss has paused playback; playOrPause does nothing
     * while it is set.
     */
    private boolean pausedForInterruption = false;
    /**
     * Counts consecutive retried errors in handleError; stopAudio(false) clears it.
     */
    private int retryCount = 0;
    /**
     * Whether startPlayback loops the noise clip while an online file is not yet cached; set by
     * setBuffSoundEnable.
     */
    private boolean buffSoundEnabled = false;

    /**
     * Stops and resets the engine without touching the locks. isRetry true keeps retryCount so the
     * limit in handleError holds across retries, and every other stop starts the count over.
     * Engine exceptions are logged.
     */
    private void stopAudio(boolean isRetry) {
        if (audioManager != null) {
            try {
                if (audioManager.isPlaying()) {
                    audioManager.stop();
                }
                audioManager.reset();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        if (!isRetry) {
            retryCount = 0;
        }
    }

    /**
     * Skips the call when no url is loaded; decryptType goes to the engine as the last argument of
     * play.
     */
    private void startPlayback(int position, int decryptType) {
        if (url != null) {
            startPlayback(4, position, decryptType);
        }
    }

    private void startPlayback(final int state, final int position, final int action) {
        try {
            if (url != null) {
                LogUtils.info("start to request audio,url is %s", url);
                updateRemoteControl();

                boolean isLocalFile = url.startsWith("file://");
                File f = isLocalFile ? new File(url.substring(7)) : new File(OnlineTempFileUtils.getTempFilePath(url));

                // plays the looping noise while an online file is still being buffered
                if (buffSoundEnabled && !isLocalFile && !f.exists()) {
                    mediaPlayer.start();
                }
                // With no playingData the audio type passed is 0.
                audioManager.play(tag, url, position, true, playingData == null ? 0 : playingData.audioType, action);
                setWakeLockHeld(true);
                setWifiLockHeld(true);
            }
        } catch (Exception e) {
            LogUtils.error(e, "mediaplayer init error");
        }
    }

    @SuppressLint({"WifiManagerLeak", "Wakelock"})
    public void setWifiLockHeld(boolean isHeld) {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, StreamingMediaPlayer.class.getName());
            wifiLock.setReferenceCounted(false);
        }
        if (isHeld && !wifiLock.isHeld()) {
            wifiLock.acquire();
        } else if (!isHeld && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Does nothing when no wake lock exists, as after release.
     */
    @SuppressLint("Wakelock")
    private void setWakeLockHeld(boolean isOn) {
        if (wakeLock == null) {
            return;
        }
        // Not reference-counted (see createWakeLock), so a single release fully drops it however
        // often it was acquired.
        if (isOn && !wakeLock.isHeld()) {
            wakeLock.acquire();//设置锁屏一直开启CPU
            LogUtils.debug("StreamingMediaPlayer mWakeLock is acquire");
        } else if (!isOn && wakeLock.isHeld()) {
            wakeLock.release();
            LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
        }
    }

    /**
     * 创建WakeLock
     *
     * @param levelAndFlags WakeLock类型
     */
    private void createWakeLock(int levelAndFlags) {
        // Replaces any existing lock with one using the new flags but keeps its held status: a
        // held old lock is released and the new one acquired.
        boolean isHeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                isHeld = true;
                wakeLock.release();
                LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
            }
            wakeLock = null;
        }
        PowerManager powMan = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE is added to whatever level the caller passes; the constructor passes
        // PARTIAL_WAKE_LOCK.
        wakeLock = powMan.newWakeLock(levelAndFlags | PowerManager.ON_AFTER_RELEASE, StreamingMediaPlayer.class.getName());
        wakeLock.setReferenceCounted(false);
        if (isHeld) {
            wakeLock.acquire();//设置锁屏一直开启CPU
            LogUtils.debug("StreamingMediaPlayer mWakeLock is acquire");
        }
    }

    /**
     * Saves the raw state, maps it to the code reported to listeners and to a remote-control play
     * state, then notifies the local listener, the remote listener and the remote control in that
     * order. Example: engine state 4 is reported as 3 with PLAYING, 0 as 5, 5 as 4, 1 and 6 as 6,
     * 2 as -1, and 3 as 1. Any other code is passed on unchanged and shows PAUSED.
     */
    private void changeState(int state, long position, boolean isOnlyError) {
        int reportedState = 1;
        this.state = state;
        LogUtils.info("mediaPlayer state is %d", state);
        int remoteState = RemoteControlClient.PLAYSTATE_PAUSED;
        // maps the internal state to the one reported to listeners and the remote control
        switch (state) {
            // The only case here that pauses the noise clip, so state 0 is where buffering noise
            // normally ends.
            case 0:
                if (buffSoundEnabled) {
                    mediaPlayer.pause();
                }
                reportedState = 5;
                remoteState = RemoteControlClient.PLAYSTATE_PLAYING;
                break;
            case 1:
            case 6:
                // States 1, 6 and 2 save the position, so a later playOrPause or retry restarts
                // from it.
                lastPosition = (int) position;
                reportedState = 6;
                break;
            case 2:
                reportedState = -1;
                lastPosition = (int) position;
                break;
            case 3:
                break;
            case 4:
                remoteState = RemoteControlClient.PLAYSTATE_PLAYING;
                reportedState = 3;
                break;
            case 5:
                reportedState = 4;
                remoteState = RemoteControlClient.PLAYSTATE_PLAYING;
                break;
            default:
                reportedState = state;
                break;
        }
        if (localStateResponse != null) {
            localStateResponse.fireStateChange(tag, reportedState, position, isOnlyError);
        }
        if (remoteStateResponse != null) {
            try {
                remoteStateResponse.fireStateChange(tag, reportedState, position, isOnlyError);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
        if (remoteControl != null) {
            remoteControl.setPlaybackState(remoteState);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        audioFocus = focusChange;
        if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
            try {
                if (audioManager != null && audioManager.isPlaying()) {
                    audioManager.pause();
                    pausedForInterruption = false;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            try {
                if (audioManager != null && audioManager.isPlaying()) {
                    LogUtils.info("StreamingMediaPlayer.onAudioFocusChange");
                    audioManager.pause();
                    pausedForInterruption = true;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        } else if (focusChange == android.media.AudioManager.AUDIOFOCUS_GAIN) {
            try {
                if (audioManager != null && !audioManager.isPlaying() && pausedForInterruption) {
                    audioManager.resume();
                    pausedForInterruption = false;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        LogUtils.info("mediaplayer on onAudioFocusChange,change is %d", focusChange);
    }

    @Override
    public void onStateChanged(int status, long position) {
        updateState(status, position);
    }

    @Override
    public void onError(int status) {
        // Silences the noise clip before the error is retried or reported.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handleError(status);
    }

    @Override
    public void onPlayCompleted() {
        // Event 0 marks completion; stop and the buffering branch of playOrPause fire event 1
        // instead.
        fireEvent(0);
    }

    @Override
    public void onBuffering(float percent) {
        handleBuffering(percent);
    }

    private void updateState(int state, long position) {
        changeState(state, position, false);
    }

    private void fireEvent(int event) {
        // Saved before notifying, so getLastEvent reflects it whatever the listeners do.
        lastEvent = event;
        if (localStateResponse != null) {
            localStateResponse.fireEventChange(tag, event);
        }
        if (remoteStateResponse != null) {
            try {
                remoteStateResponse.fireEventChange(tag, event);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Codes 3 and negative codes are retried, and others are reported at once. Example: three -1
     * errors in a row push retryCount to 1, 2 and 3; the first two post a stop and a restart at
     * lastPosition, and the third falls through and is reported. The count is cleared only by
     * stopAudio(false), such as in playTrack with autoStart.
     */
    private void handleError(final int ret) {
        if (ret == 3 || ret < 0) {
            retryCount++;
            if (retryCount < 3) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // stopAudio(true) keeps retryCount so that the next failure is counted as
                        // well.
                        stopAudio(true);
                        startPlayback(lastPosition, playingData == null ? 0 : playingData.decryptType);
                    }
                });
                return;
            }
        }
        if (localStateResponse != null) {
            localStateResponse.fireOnError(tag, ret);
        }
        if (remoteStateResponse != null) {
            try {
                remoteStateResponse.fireOnError(tag, ret);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Passes the engine's buffering figure unchanged to both listeners.
     */
    private void handleBuffering(float status) {
        if (localStateResponse != null) {
            localStateResponse.fireOnBufferingUpdate(tag, status);
        }
        if (remoteStateResponse != null) {
            try {
                remoteStateResponse.fireOnBufferingUpdate(tag, status);
            } catch (RemoteException e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Releases everything the constructor and playback set up. The noise player cannot be used
     * afterwards, and with wakeLock null, setWakeLockHeld does nothing. A later setWifiLockHeld
     * would create a new Wi-Fi lock.
     */
    public void release() {
        AppContext.getContext().unregisterReceiver(noisyReceiver);
        stopAudio(false);
        mediaPlayer.release();
        if (wakeLock != null) {
            wakeLock.release();
            LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
            wakeLock = null;
        }
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
        abandonAudioFocus();
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void playTrack(final String url, final String tag, final int atTime, final int duration, final boolean autoStart, final PlayingData playingData) throws RemoteException {
        if (enabled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean doStop = false;
                        if (autoStart || url == null) {
                            stopAudio(false);
                            doStop = true;
                        }
                        if (!doStop) {
                            LogUtils.info("StreamingMediaPlayer playTrack url = %s, autoPlay = %s, currentUrl = %s", url, autoStart, StreamingMediaPlayer.this.url);
                            if (!autoStart && url != null && tag != null) {
                                if (StringUtils2.isEmpty(StreamingMediaPlayer.this.tag)) {
                                    stopAudio(false);
                                } else {
                                    String[] str1 = tag.split(",");
                                    String[] str2 = StreamingMediaPlayer.this.tag.split(",");
                                    if (str1 == null || str1.length != 2 || str2 == null || str2.length != 2) {
                                        stopAudio(false);
                                    } else {
                                        if (str1[1] == null || !str1[1].equals(str2[1])) {
                                            stopAudio(false);
                                        }
                                    }
                                }
                            }
                        }
                        // The new track replaces the old one even when its audio is left playing,
                        // and playback starts only with autoStart.
                        StreamingMediaPlayer.this.url = url;
                        StreamingMediaPlayer.this.tag = tag;
                        lastPosition = atTime;
                        lastDuration = duration;
                        StreamingMediaPlayer.this.playingData = playingData;
                        if (localStateResponse != null) {
                            // Code 2 is sent straight to the listeners without going through
                            // changeState, so the state field keeps its old value.
                            localStateResponse.fireStateChange(tag, 2, atTime, false);
                            localStateResponse.fireOnPlayingProgramChanged(tag, StreamingMediaPlayer.this.playingData, autoStart);
                        }
                        if (remoteStateResponse != null) {
                            remoteStateResponse.fireStateChange(tag, 2, atTime, false);
                            remoteStateResponse.fireOnPlayingProgramChanged(tag, StreamingMediaPlayer.this.playingData, autoStart);
                        }
                        if (autoStart) {
                            startPlayback(lastPosition, StreamingMediaPlayer.this.playingData == null ? 0 : StreamingMediaPlayer.this.playingData.decryptType);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }

                }
            });
            // This runs before the posted work, so this.url is still the previous track's url; the
            // broadcast goes out only when autoStart is set and a track was already loaded.
            if (autoStart && this.url != null) {
                sendPauseBroadcast();
            }
        }
    }

    @Override
    public void playOrPause() throws RemoteException {
        if (enabled && !pausedForInterruption) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (audioManager != null && audioManager.isPlaying()) {
                            LogUtils.info("StreamingMediaPlayer.playOrPause");
                            mediaPlayer.pause();
                            audioManager.pause();
                            setWakeLockHeld(false);
                            setWifiLockHeld(false);
                        } else {
                            if (state == 1 || state == 6) {
                                // Requests focus and rewrites metadata again before resuming, as
                                // startPlayback does.
                                updateRemoteControl();
                                audioManager.resume();
                                setWakeLockHeld(true);
                                setWifiLockHeld(true);
                            } else if (state == 5 || state == 4) {
                                LogUtils.info("MediaPlayer occur stop on buffering ,currentState is %d", state);
                                audioManager.stop();
                                mediaPlayer.pause();
                                fireEvent(1);
                                setWakeLockHeld(false);
                                setWifiLockHeld(false);
                            } else if (state == 2) {
                                mediaPlayer.pause();
                                startPlayback(5, lastPosition, playingData == null ? 0 : playingData.decryptType);
                            } else {
                                mediaPlayer.pause();
                                startPlayback(lastPosition, playingData == null ? 0 : playingData.decryptType);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    @Override
    public void enable(boolean enable) throws RemoteException {
        if (this.enabled == enable) {
            return;
        }
        this.enabled = enable;
        if (!enabled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopAudio(false);
                    setWakeLockHeld(false);
                    setWifiLockHeld(false);
                }
            });
        }
    }

    @Override
    public int getState() throws RemoteException {
        switch (state) {
            case 0:
                return 5;
            case 1:
            case 6:
                return 6;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
        }
        return -1;
    }

    @Override
    public void seekTo(final int position) throws RemoteException {
        if (enabled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (audioManager != null) {
                            audioManager.seekTo(position == 0 ? 1L : position);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    @Override
    public void setVolume(float volume) throws RemoteException {
        if (audioManager != null) {
            audioManager.setVolume(volume);
        }
    }

    @Override
    public int getDuration() throws RemoteException {
        int duration = 0;
        try {
            if (audioManager != null) {
                duration = (int) audioManager.getDuration();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (duration <= 0) {
            if (state == 2 || state == 3 || state == 4 || state == 5) {
                return lastDuration;
            }
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() throws RemoteException {
        int position = 0;
        try {
            if (audioManager != null) {
                position = (int) audioManager.getCurrentPosition();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (position <= 0) {
            if (state == 2 || state == 3 || state == 4 || state == 5) {
                return lastPosition;
            }
        }
        return position;
    }

    @Override
    public String getTag() throws RemoteException {
        return tag;
    }

    @Override
    public int getLastEvent() throws RemoteException {
        return lastEvent;
    }

    @Override
    public void stop(boolean isOnlyError) throws RemoteException {
        LogUtils.info("stop currentState = " + state);
        if (audioManager != null) {
            long curPos = 0;
            try {
                curPos = getCurrentPosition();
                audioManager.reset();
                mediaPlayer.pause();
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                        LogUtils.debug("StreamingMediaPlayer mWakeLock is release");
                    }
                }
                setWifiLockHeld(false);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            if (isOnlyError) {
                changeState(2, curPos, isOnlyError);
            } else {
                fireEvent(1);
            }
        }
    }

    @Override
    public void clearPlayerCache() throws RemoteException {
        OnlineTempFileUtils.clearCache(url);
    }

    @Override
    public void setMediaButtonReceiverClassName(String name) {
        mediaButtonReceiver = new ComponentName(AppContext.getContext()
                .getPackageName(), name);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setComponent(mediaButtonReceiver);
        remoteControl = new RemoteControl(PendingIntent.getBroadcast(AppContext.getContext(), 0, intent, 0));
    }

    @Override
    public void setRadioCover(long id, String cover) throws RemoteException {
        String tmp = "";
        if (!StringUtils2.isBlankOrNull(tag)) {
            String sz[] = tag.split(",");
            if (sz != null && sz.length > 1) {
                tmp = sz[1];
            }
        }
        if (String.valueOf(id).equals(tmp) && localStateResponse != null) {
            if (playingData != null) {
                playingData.coverPath = cover;
                LogUtils.debug("Player4_1Widget fireOnPlayingProgramChanged data=%s", playingData);
                localStateResponse.fireOnPlayingProgramChanged(tag, playingData, true);
                if (remoteControl != null) {
                    RemoteControl.MetadataEditor metadataEditor = remoteControl.editMetadata(true);
                    if (!StringUtils2.isEmpty(playingData.jockeyName)) {
                        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, playingData.jockeyName);
                        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, StringUtils2.isEmpty(playingData.waveband) ? playingData.jockeyName : "FM" + playingData.waveband + "-" + playingData.jockeyName);
                    }
                    if (!StringUtils2.isEmpty(playingData.programName)) {
                        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, playingData.programName);
                    }
                    metadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, playingData.duration);
                    if (!StringUtils2.isEmpty(playingData.coverPath)) {
                        try {
                            metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, ImageUtils.decodeImage(new File(playingData.coverPath), 320));
                        } catch (ImageUtils.ImageException e) {
                            LogUtils.error(e);
                        }
                    }
                    metadataEditor.apply();
                }
            }
        }
    }

    @Override
    public void registerPlayerStateResponse(
            IPlayerStateResponse playerStateResponse) throws RemoteException {
        this.remoteStateResponse = playerStateResponse;
    }

    @Override
    public float getBufferPercent() throws RemoteException {
        return audioManager != null && audioManager.getTotalLength() > 0 ? 1.0f * audioManager.getBufferedLength() / audioManager.getTotalLength() : 0;
    }

    @Override
    public String getUrl() throws RemoteException {
        return url;
    }

    @Override
    public void setSpeed(float speed) throws RemoteException {
        if (audioManager != null) {
            audioManager.setSpeed(speed);
        }
    }

    @Override
    public float getSpeed() throws RemoteException {
        return audioManager != null ? audioManager.getSpeed() : 1;
    }

    @Override
    public boolean getWifiLockIsHeld() throws RemoteException {
        return wifiLock != null ? wifiLock.isHeld() : false;
    }

    @Override
    public boolean getWakeLockIsHeld() throws RemoteException {
        return wakeLock != null ? wakeLock.isHeld() : false;
    }

    @Override
    public int getAudioFocus() throws RemoteException {
        return audioFocus;
    }

    @Override
    public String getFinalUrl() throws RemoteException {
        return SplitTask.finalUrl;
    }

    @Override
    public boolean changeQuality(String url) throws RemoteException {
        boolean playNextWhenFail = false;
        if (playingData != null) {
            int currentPosition = getCurrentPosition();
            int duration = getDuration();
            String tag = this.tag;
            PlayingData p = playingData;
            playingData.position = currentPosition;
            boolean autoStart = audioManager != null ? audioManager.isPlaying() : false;
            if (url != null && !url.equals(this.url)) {
                stopAudio(false);
                playTrack(url, tag, currentPosition, duration, autoStart, p);
                playNextWhenFail = true;
            } else {
                playNextWhenFail = true;
            }
        }
        return playNextWhenFail;
    }

    /**
     * The new data replaces the current data only when the voice ids match. Otherwise, or when
     * either side is null, it is dropped without notifying anyone.
     */
    @Override
    public void pushPlayingData(PlayingData data) {
        // The live playingData is replaced, so later remote-control metadata and getPlayingData
        // use the new object.
        if (playingData != null && data != null) {
            if (playingData.voiceId == data.voiceId) {
                playingData = data;
                if (localStateResponse != null) {
                    localStateResponse.fireOnPlayingProgramChanged(tag, data, true);
                }
                if (remoteStateResponse != null) {
                    try {
                        remoteStateResponse.fireOnPlayingProgramChanged(tag, data, true);
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
            }
        }
    }

    @Override
    public boolean hasBufferToPlay() throws RemoteException {
        return audioManager != null ? audioManager.hasBufferToPlay() : false;
    }

    @Override
    public void setNetworkAlert(INetworkAlert networkAlert) throws RemoteException {
        if (audioManager != null) {
            audioManager.setNetworkAlert(networkAlert);
        }
    }

    @Override
    public void setBuffSoundEnable(boolean enable) {
        buffSoundEnabled = enable;
    }

    @Override
    public void setAppConfig(String appConfig) throws RemoteException {
        AppConfig.getInstance().saveExtendJson(appConfig);
    }

    @Override
    public void syncUserId(long userId) throws RemoteException {
        LzLogger.setUserId(userId);
        LogUtils.debug("Player sync success!userid is %s", String.valueOf(userId));
    }

    @Override
    public void savePValidCdnHost(String filePath, List<String> pCdnDomains) {
        CdnProfileUtils.savePicCdnHosts(filePath, pCdnDomains);
    }

    @Override
    public void saveValidCdnHost(String filePath, List<String> cdnDomains) {
        CdnProfileUtils.saveCdnHosts(filePath, cdnDomains);
    }

    /**
     * Returns the object this player itself holds, so changes made by the caller show up in later
     * metadata updates.
     */
    public PlayingData getPlayingData() {
        return playingData;
    }
}
