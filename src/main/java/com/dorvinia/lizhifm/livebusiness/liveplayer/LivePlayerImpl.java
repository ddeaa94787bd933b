/*
 * Plays a live audio stream through an RTMPPlayer for a Binder client and reports what happens
 * back through an IEventHandler. Client calls (playStream, pause, stop, release, destroy) and
 * player callbacks (onPrepared, onPlay, onPause, onError and the others) are each posted to the
 * main thread, where they update the shared fields url, liveId, playing, prepared and the player
 * itself. State reports go through fireStateChanged, which sends event 3 with a "state" code and
 * then shows or removes the foreground notification. Audio focus is requested when playback
 * starts, and focus changes pause, resume or tear down the player, setting flags that decide
 * whether a later playStream may restart it. Until setEventHandler supplies a handler, events are
 * dropped.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.dorvinia.lizhifm.livebusiness.liveplayer.notification.LiveNotifications;
import com.dorvinia.lizhifm.liveplayer.IEventHandler;
import com.dorvinia.lizhifm.liveplayer.ILivePlayer;
import com.dorvinia.lizhifm.liveplayer.RTMPPlayer;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

// 负责直播流的播放
public class LivePlayerImpl extends ILivePlayer.Stub implements AudioManager.OnAudioFocusChangeListener, RTMPPlayer.OnRTMPTheadListener {
    /**
     * Live id and stream url of the current stream; playStream updates both only when it actually
     * starts or restarts playback.
     */
    private long liveId;
    private String url;
    /**
     * getState turns these two flags into a code; prepared takes priority over playing, and onPlay
     * clears prepared once audio is flowing.
     */
    private boolean playing;
    private boolean prepared;
    /**
     * Null until the first startPlay, and null again after release, destroy or a permanent
     * audio-focus loss; startPlay resets a non-null player and reuses it for the next stream.
     */
    private RTMPPlayer rtmpPlayer;
    private IEventHandler eventHandler;
    /**
     * Accumulates playback statistics from reportData until clearReportData empties it.
     */
    private Bundle reportData = new Bundle();
    /**
     * Set by a permanent focus loss so that a non-forced playStream does not restart playback; a
     * forced playStream clears it.
     */
    private boolean stoppedByFocusLoss;
    /**
     * Set when a transient focus loss paused the player, so that a focus gain resumes only a pause
     * that focus caused.
     */
    private boolean pausedByFocus;
    /**
     * Owning service, used as the player's context and to enter or leave foreground mode for the
     * notification.
     */
    private Service service;

    public LivePlayerImpl(Service service) {
        this.service = service;
    }

    /**
     * Decides on the main thread whether to keep, resume or rebuild playback. Example: after a
     * permanent focus loss the player is null and stoppedByFocusLoss is true, so
     * playStream(sameUrl, false) does nothing, while playStream(sameUrl, true) clears the flag and
     * starts again. A different url, with no earlier focus loss, goes straight to startPlay, which
     * resets the existing player.
     */
    @Override
    public void playStream(final long liveId, final String url, final boolean forcePlay) throws RemoteException {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isPlaying = false;
                LogUtils.debug("LivePlayer playStream liveId=%s,url=%s,mRtmpPlayer=%s", liveId, url, rtmpPlayer);
                if (forcePlay) {
                    stoppedByFocusLoss = false;
                }
                // For the stream already loaded, this keeps it if audio is playing, restarts it if
                // the player is still active, or drops a dead player so that startPlay builds a
                // fresh one.
                if (LivePlayerImpl.this.url != null && LivePlayerImpl.this.url.equals(url)) { //同一个条流地址
                    // check mediaPlayer's state, resume playing.
                    try {
                        if (rtmpPlayer != null) {
                            if (rtmpPlayer.isPlaying()) {
                                LogUtils.debug("playStream mediaPlayerIsPlaying=%s", true);
                                isPlaying = true;
                            } else if (rtmpPlayer.isActive()) {

                                LogUtils.debug("playStream isBuffering=%s", true);
                                rtmpPlayer.start();
                                isPlaying = true;
                                playing = true;
                            } else { //重新创建播放器
                                LogUtils.debug("playStream release mRtmpPlayer");
                                rtmpPlayer.release();
                                rtmpPlayer = null;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                // isPlaying stays false for a new url, a dropped player or an exception above, so
                // all of those cases fall through to a restart when the flags allow it.
                if (!isPlaying && (forcePlay || !stoppedByFocusLoss)) { //未在播放，且强制播放或未因失去焦点而停止时，重新开始播放
                    LivePlayerImpl.this.url = url;
                    LivePlayerImpl.this.liveId = liveId;
                    // A null url is still stored but starts nothing, and any existing player is
                    // left as it is.
                    if (LivePlayerImpl.this.url != null) {
                        startPlay();
                    }
                }
            }
        });
    }

    /**
     * Player callback for when the data source is ready: it marks prepared, starts the player and
     * reports state 5, the code getState returns while prepared is set.
     */
    @Override
    public void onPrepared() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer RTMPPlayer onPrepared");
                try {
                    prepared = true;
                    if (rtmpPlayer != null) {
                        rtmpPlayer.start();
                    }
                    fireStateChanged(5);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Pauses the player only if it is actually playing, but always clears playing and reports
     * state 3, so the client sees the pause either way.
     */
    @Override
    public void pause() throws RemoteException {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer pause");
                if (rtmpPlayer != null && rtmpPlayer.isPlaying()) {
                    rtmpPlayer.pause();
                }
                playing = false;
                fireStateChanged(3);
            }
        });
    }

    /**
     * Asks the player to stop without releasing it, changing no flags and sending no state event;
     * the player object stays for startPlay to reuse.
     */
    @Override
    public void stop() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer stop");
                if (rtmpPlayer != null) {
                    try {
                        if (rtmpPlayer.isPlaying() || rtmpPlayer.isActive()) {
                            rtmpPlayer.requestStop();
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
    }

    /**
     * Frees the player and audio focus but sends no state event; a later playStream creates a new
     * player.
     */
    @Override
    public void release() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer release");
                playing = false;
                abandonAudioFocus2();
                if (rtmpPlayer != null) {
                    try {
                        rtmpPlayer.release();
                        rtmpPlayer = null;
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
    }

    /**
     * Unlike release, this stops the player first and reports state 3 before freeing it; when no
     * player exists it only abandons audio focus and sends no event.
     */
    @Override
    public void destroy() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer destroy");
                abandonAudioFocus2();
                if (rtmpPlayer != null) {
                    try {
                        rtmpPlayer.requestStop();
                        playing = false;
                        fireStateChanged(3);
                        rtmpPlayer.release();
                        rtmpPlayer = null;
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
    }

    /**
     * Events and state changes reach the client only while this is non-null.
     */
    @Override
    public void setEventHandler(IEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public long getLiveId() throws RemoteException {
        return liveId;
    }

    @Override
    public String getUrl() throws RemoteException {
        return url;
    }

    /**
     * Read directly on the calling thread, not posted. Example: no player gives 4; a player with
     * prepared set gives 5 even if playing is true; after onPlay, with prepared cleared and
     * playing set, it gives 1; any other case gives 3.
     */
    @Override
    public int getState() throws RemoteException {
        int state = 4;
        if (rtmpPlayer == null) {
            return state;
        }
        if (prepared) {
            state = 5;
        } else if (playing) {
            state = 1;
        } else {
            state = 3;
        }
        return state;
    }

    /**
     * Player callback for when audio starts: it clears prepared so getState moves from 5 to 1, and
     * it reports state 1, which puts the service in the foreground.
     */
    @Override
    public void onPlay() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer onPlay");
                playing = true;
                prepared = false;
                fireStateChanged(1);
            }
        });
    }

    /**
     * Same as onPrepared, except that it does not start the player.
     */
    @Override
    public void onPrepare() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer onPrepare");
                prepared = true;
                fireStateChanged(5);
            }
        });
    }

    /**
     * Sends event 2 with the pause reason under "what", passing an empty string when no url is
     * set, then reports state 3.
     */
    @Override
    public void onPause(final int what) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer onPause what = %s", what);
                playing = false;
                if (eventHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("what", what); // 暂停原因
                    try {
                        LogUtils.debug("LiveStudioFragment fireEvent eventId=2");
                        eventHandler.fireEvent(2, liveId, StringUtils2.emptyIfNull(url), bundle);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                fireStateChanged(3);
            }
        });
    }

    /**
     * Forwards the received bytes to the client as event 4 under the key "data"; no player state
     * changes.
     */
    @Override
    public void onGetSynchronData(final byte[] data, final int dataLen) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer onError");
                if (eventHandler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("data", data);
                    try {
                        LogUtils.debug("LiveStudioFragment fireEvent eventId=2");
                        eventHandler.fireEvent(4, liveId, url, bundle);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        });

    }

    /**
     * Sends event 2 with an empty bundle, which the client can tell apart from a pause because the
     * "what" key is missing, then reports state 4, the same code getState gives when no player
     * exists.
     */
    @Override
    public void onError() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("LivePlayer onError");
                playing = false;
                if (eventHandler != null) {
                    // Send error event
                    Bundle bundle = new Bundle();
                    try {
                        LogUtils.debug("LiveStudioFragment fireEvent eventId=2");
                        eventHandler.fireEvent(2, liveId, url, bundle);
                    } catch (RemoteException e) {
                        LogUtils.error(e);
                    }
                }
                fireStateChanged(4);
            }
        });
    }

    /**
     * Runs on the calling thread. The three timestamps keep their first non-zero value, because
     * Bundle.getLong returns 0 for a missing key, while the other three values are summed across
     * calls. Example: bufferSize 100 and then 50 leaves bufferTime at 150, and a second reqTime is
     * ignored once one is stored.
     */
    @Override
    public void reportData(long reqTime, long respTime, long actTime, int bufferCount, long bufferSize,
            long senderbps) {
        try {
            if (reportData.getLong("reqTime") == 0) {
                reportData.putLong("reqTime", reqTime);
            }
            if (reportData.getLong("respTime") == 0) {
                reportData.putLong("respTime", respTime);
            }
            if (reportData.getLong("actTime") == 0) {
                reportData.putLong("actTime", actTime);
            }

            reportData.putLong("bufferTime", reportData.getLong("bufferTime") + bufferSize);
            reportData.putLong("size", reportData.getLong("size") + senderbps);
            reportData.putInt("bufferCount", reportData.getInt("bufferCount") + bufferCount);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public Bundle getReportData() {
        return reportData;
    }

    /**
     * Emptying the bundle lets the next reportData record fresh first timestamps and start the
     * sums again from zero.
     */
    @Override
    public void clearReportData() {
        reportData.clear();
    }

    /**
     * Forwarded on the main thread, and dropped when no player exists.
     */
    @Override
    public void setNetWorkState(final boolean connect) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rtmpPlayer != null) {
                    rtmpPlayer.setNetWorkState(connect);
                }
            }
        });
    }

    // 创建或重置播放器，设置流地址后开始准备播放
    private void startPlay() {
        // Any exception here is only logged, which leaves playing false and the player in whatever
        // state it reached.
        try {
            if (rtmpPlayer == null) {
                rtmpPlayer = new RTMPPlayer(service);
            } else {
                rtmpPlayer.reset();
            }

            // playing stays false until the player's onPlay callback sets it.
            playing = false;
            // A refused focus request is only logged; playback goes on without focus.
            requestAudioFocus2();

            LogUtils.debug("LivePlayer startPlay mUrl = %s", url);
            rtmpPlayer.setDataSource(service, Uri.parse(url));
            // Registering this object as the listener routes the player's callbacks back into the
            // on... methods above.
            rtmpPlayer.setRTMPThreadListener(this);
            // Set before start so that getState reports 5 until onPlay arrives.
            prepared = true;
            rtmpPlayer.start();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Requests lasting music-stream focus with this object as the listener, so later changes
     * arrive in onAudioFocusChange.
     */
    private void requestAudioFocus2() {
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtils.error("AudioManager livePlayer requestAudioFocus fail,result is %d", result);
        }
    }

    private void abandonAudioFocus2() {
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Not posted to the main thread, and no branch here sends a state event.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                try {
                    // Resumes only a pause caused by a transient focus loss, never one the client
                    // asked for.
                    if (rtmpPlayer != null && pausedByFocus) {
                        rtmpPlayer.start();
                        playing = true;
                        pausedByFocus = false;
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                try {
                    if (rtmpPlayer != null && rtmpPlayer != null) {
                        try {
                            // Permanent loss tears the player down and sets stoppedByFocusLoss, so
                            // only a forced playStream starts playback again.
                            rtmpPlayer.requestStop();
                            playing = false;
                            stoppedByFocusLoss = true;
                            rtmpPlayer.release();
                            rtmpPlayer = null;
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                try {
                    // Transient loss pauses the player and sets pausedByFocus, so the next focus
                    // gain resumes it.
                    if (rtmpPlayer != null && (rtmpPlayer.isPlaying() || rtmpPlayer.isActive())) {
                        LogUtils.error("StreamingMediaPlayer.onAudioFocusChange");
                        rtmpPlayer.pause();
                        playing = false;
                        pausedByFocus = true;
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
        }
        LogUtils.info("livePlayer on onAudioFocusChange,change is %d", focusChange);
    }

    /**
     * Posted even when already on the main thread, so the event goes out after the current task
     * finishes; the notification is updated even when no event handler is set.
     */
    private void fireStateChanged(final int state) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("fireStateChanged state = %s", state);

                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("state", state);
                    LogUtils.debug("LivePlayer mEventHandler event state = %s, hash = %s, liveid = %s, url = %s",
                            state, hashCode(),
                            liveId, url);
                    if (eventHandler != null) {
                        eventHandler.fireEvent(3, liveId, url, bundle);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                showOrHideLiveNotification(state);
            }
        });

    }

    @Override
    public void showOrHideLiveNotification(int state) {
        if (service != null) {
            // Only state 1 keeps the service in the foreground with the live notification; every
            // other code calls stopForeground(true), which also removes the notification. Example:
            // state 5 and state 3 both hide it.
            if (state == 1) {
                //显示直播通知
                service.startForeground(19081,
                        LiveNotifications.buildLiveNotificationWithProgram(AppContext.getContext(), liveId));
                LogUtils.debug("LivePlayerService show live notification mLiveId=%s", liveId);
            } else {
                service.stopForeground(true);
                LogUtils.debug("LivePlayerService hide live notification,mLiveId=%s", liveId);
            }
        }
    }
}
