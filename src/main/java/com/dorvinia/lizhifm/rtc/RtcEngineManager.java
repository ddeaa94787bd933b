/*
 * Keeps one Agora RtcEngine for the process and fans its callbacks out to registered RtcListener
 * objects. The first getInstance call creates the engine with this manager as its event handler,
 * set up for audio only with headset, Bluetooth and connection monitoring. Each forwarded callback
 * logs the event, snapshots the listener list, and delivers it to each listener either directly or
 * by a post to the main thread. Video, stream-message, recording-status and media-engine callbacks
 * only call the superclass and reach no listener.
 */
package com.dorvinia.lizhifm.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngineManager extends IRtcEngineEventHandler {

    /**
     * Context captured at engine creation. It comes from AppContext, so it is whatever had been
     * set there before the first getInstance call.
     */
    private Context context;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile RtcEngineManager instance;
    private RtcEngine rtcEngine;

    /**
     * Copy-on-write list, so adds and removes from any thread never disturb a dispatch loop.
     * addListener keeps duplicates out.
     */
    private List<RtcListener> listeners = new CopyOnWriteArrayList<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so instances come only from getInstance. The engine is created right away, during
     * construction and under the class lock.
     */
    private RtcEngineManager(String appId) {
        initEngine(AppContext.getContext(), appId);
    }

    /**
     * appId is used only by the call that creates the instance. Later calls return the existing
     * manager and ignore their argument, so a different appId after the first call has no effect.
     */
    public static RtcEngineManager getInstance(String appId) {
        if (null == instance) {
            synchronized (RtcEngineManager.class) {
                if (null == instance) {
                    instance = new RtcEngineManager(appId);
                }
            }
        }
        return instance;
    }

    /**
     * The null check means the engine is created at most once. If RtcEngine.create or a setup call
     * throws, the exception is printed and rtcEngine may remain null.
     */
    private void initEngine(Context context, String appId) {
        this.context = context;
        try {
            if (rtcEngine == null) {
                rtcEngine = RtcEngine.create(context, appId, this);
                rtcEngine.monitorHeadsetEvent(true);
                rtcEngine.monitorConnectionEvent(true);
                rtcEngine.monitorBluetoothHeadsetEvent(true);
                rtcEngine.enableHighPerfWifiMode(true);
                rtcEngine.setPreferHeadset(true);
                // Video is disabled, so the engine runs audio only.
                rtcEngine.disableVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when engine creation failed, so callers must check before use.
     */
    public RtcEngine getEngine() {
        return rtcEngine;
    }

    /**
     * synchronized makes the contains-then-add pair atomic. Two threads adding the same listener,
     * as judged by contains(), still register it only once.
     */
    public synchronized void addListener(RtcListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removal affects later events only. A dispatch already walking its snapshot, or a Runnable
     * already posted, still reaches the removed listener.
     */
    public void removeListener(RtcListener listener) {
        listeners.remove(listener);
    }

    /**
     * Dispatch rule shared by every forwarding callback in this class. An enabled listener reached
     * off the main looper is posted to ThreadUtils.MainHandler and runs later. A disabled listener, or
     * any call already on the main looper, is invoked synchronously on the current thread.
     * Disabled listeners still receive every event.
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        LogUtils.debug("LZRtcEngine onJoinChannelSuccess channle = %s, uid = %s, elapsed = %s", channel, uid, elapsed);
        // The loop walks a copy of the list, so a listener added during dispatch first sees the
        // next event. Order example: with A enabled and B disabled, an event on an engine thread
        // posts A and calls B at once, so B handles it before A even though A was registered
        // first.
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                // The anonymous Runnable captures the loop variable and the final parameters, so
                // the posted call sees this event's values even if it runs after later events
                // arrive.
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onJoinChannelSuccess(channel, uid, elapsed);
                    }
                });
            } else {
                listener.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    @Override
    public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        LogUtils.debug("LZRtcEngine onRejoinChannelSuccess channle = %s, uid = %s, elapsed = %s", channel, uid, elapsed);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRejoinChannelSuccess(channel, uid, elapsed);
                    }
                });
            } else {
                listener.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    @Override
    public void onLeaveChannel(final RtcStats stats) {
        super.onLeaveChannel(stats);
        // stats is read for this log line before any listener runs, and the same object is passed
        // to every listener.
        LogUtils.debug("LZRtcEngine onLeaveChannel stats.users = %s, stats.duration = %s", stats.users, stats.totalDuration);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLeaveChannel(stats);
                    }
                });
            } else {
                listener.onLeaveChannel(stats);
            }
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        LogUtils.debug("LZRtcEngine onConnectionLost");
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionLost();
                    }
                });
            } else {
                listener.onConnectionLost();
            }
        }
    }

    @Override
    public void onUserJoined(final int uid, final int elapsed) {
        super.onUserJoined(uid, elapsed);
        // uid and elapsed pass through unchanged; the final modifiers let the posted Runnable
        // capture them.
        LogUtils.debug("LZRtcEngine onUserJoined uid = %s, elapsed = %s", uid, elapsed);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUserJoined(uid, elapsed);
                    }
                });
            } else {
                listener.onUserJoined(uid, elapsed);
            }
        }
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        super.onUserOffline(uid, reason);
        // reason is forwarded exactly as the engine reports it; nothing here maps or filters it.
        LogUtils.debug("LZRtcEngine onUserOffline uid = %s, reason = %s", uid, reason);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUserOffline(uid, reason);
                    }
                });
            } else {
                listener.onUserOffline(uid, reason);
            }
        }
    }

    @Override
    public void onWarning(final int warn) {
        super.onWarning(warn);
        // Warnings are only logged and forwarded. No code here reacts to a specific value or
        // changes engine state.
        LogUtils.debug("LZRtcEngine onWarning warn = %s", warn);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWarning(warn);
                    }
                });
            } else {
                listener.onWarning(warn);
            }
        }
    }

    @Override
    public void onError(final int err) {
        super.onError(err);
        // Errors follow the same path as warnings: logged, forwarded, and the engine is left as it
        // is.
        LogUtils.debug("LZRtcEngine onError err = %s", err);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(err);
                    }
                });
            } else {
                listener.onError(err);
            }
        }
    }

    @Override
    public void onConnectionInterrupted() {
        super.onConnectionInterrupted();
        LogUtils.debug("LZRtcEngine onConnectionInterrupted");
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionInterrupted();
                    }
                });
            } else {
                listener.onConnectionInterrupted();
            }
        }
    }

    @Override
    public void onApiCallExecuted(final int error, final String api, final String result) {
        super.onApiCallExecuted(error, api, result);
        // error is logged with %d and api with %s. result is not logged but is still passed to
        // listeners.
        LogUtils.debug("LZRtcEngine onApiCallExecuted api = %s, error = %d", api, error);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onApiCallExecuted(error, api, result);
                    }
                });
            } else {
                listener.onApiCallExecuted(error, api, result);
            }
        }
    }

    /**
     * Camera-ready and video-stopped events end at the superclass; listeners never receive them.
     */
    @Override
    public void onCameraReady() {
        super.onCameraReady();
    }

    @Override
    public void onVideoStopped() {
        super.onVideoStopped();
    }

    @Override
    public void onAudioQuality(final int uid, final int quality, final short delay, final short lost) {
        super.onAudioQuality(uid, quality, delay, lost);
        // delay and lost arrive as short values and are widened for the %d format.
        LogUtils.debug("LZRtcEngine onAudioQuality uid = %s, quality = %d, delay = %d, lost = %d", uid, quality, delay, lost);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAudioQuality(uid, quality, delay, lost);
                    }
                });
            } else {
                listener.onAudioQuality(uid, quality, delay, lost);
            }
        }
    }

    @Override
    public void onRtcStats(final RtcStats stats) {
        super.onRtcStats(stats);
        // The same stats object goes to each listener, including ones that read it later from a
        // posted Runnable.
        LogUtils.debug("LZRtcEngine onRtcStats stats = %s", stats);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRtcStats(stats);
                    }
                });
            } else {
                listener.onRtcStats(stats);
            }
        }
    }

    @Override
    public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        // Every listener gets the same speakers array reference. Logging it with %s prints the
        // array reference, not its entries.
        LogUtils.debug("LZRtcEngine onAudioVolumeIndication speakers = %s, totalVolume = %s", speakers, totalVolume);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAudioVolumeIndication(speakers, totalVolume);
                    }
                });
            } else {
                listener.onAudioVolumeIndication(speakers, totalVolume);
            }
        }
    }

    @Override
    public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        // txQuality and rxQuality are forwarded exactly as the engine reports them, without
        // mapping.
        LogUtils.debug("LZRtcEngine onNetworkQuality uid = %s, txQuality = %s, rxQuality = %s", uid, txQuality, rxQuality);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNetworkQuality(uid, txQuality, rxQuality);
                    }
                });
            } else {
                listener.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }
    }

    @Override
    public void onLastmileQuality(final int quality) {
        super.onLastmileQuality(quality);
        // Last-mile quality carries no uid and is forwarded with the quality value only.
        LogUtils.debug("LZRtcEngine onLastmileQuality quality = %s", quality);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLastmileQuality(quality);
                    }
                });
            } else {
                listener.onLastmileQuality(quality);
            }
        }
    }

    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {
        super.onUserMuteAudio(uid, muted);
        LogUtils.debug("LZRtcEngine onUserMuteAudio uid = %s, muted = %s", uid, muted);
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUserMuteAudio(uid, muted);
                    }
                });
            } else {
                listener.onUserMuteAudio(uid, muted);
            }
        }
    }

    /**
     * The video mute, video enable, video stats and first-frame callbacks below are not forwarded,
     * so listeners never see them.
     */
    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        super.onUserMuteVideo(uid, muted);
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        super.onUserEnableVideo(uid, enabled);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
        super.onRemoteVideoStats(remoteVideoStats);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats localVideoStats) {
        super.onLocalVideoStats(localVideoStats);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        super.onFirstLocalVideoFrame(width, height, elapsed);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    /**
     * Recording-status, stream-message and media-engine callbacks likewise end at the superclass.
     */
    @Override
    public void onRefreshRecordingServiceStatus(int i) {
        super.onRefreshRecordingServiceStatus(i);
    }

    @Override
    public void onStreamMessage(int i, int i1, byte[] bytes) {
        super.onStreamMessage(i, i1, bytes);
    }

    @Override
    public void onStreamMessageError(int i, int i1, int i2, int i3, int i4) {
        super.onStreamMessageError(i, i1, i2, i3, i4);
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        super.onMediaEngineLoadSuccess();
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        super.onMediaEngineStartCallSuccess();
    }

    @Override
    public void onAudioMixingFinished() {
        super.onAudioMixingFinished();
        // Audio mixing completion carries no payload and is forwarded under the same dispatch rule
        // as the other events.
        LogUtils.debug("LZRtcEngine onAudioMixingFinished !");
        for (RtcListener listener : new ArrayList<>(listeners)) {
            if (listener.isEnabled() && (Looper.getMainLooper() != Looper.myLooper())) {
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAudioMixingFinished();
                    }
                });
            } else {
                listener.onAudioMixingFinished();
            }
        }
    }
}
