package com.dorvinia.lizhifm.liveutilities;

import android.content.Context;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;

import java.nio.charset.Charset;

/**
 * The agora voice-call engine of calls, fun-mode seats and voice rooms: engine set-up, one channel
 * at a time, and local audio switches. The agora SDK is a stand-in (stubs/io/agora), so a channel
 * is joined on this device alone: joining and leaving are reported at once and no other member
 * ever joins. Side info that comes in as a packet is handed to the call listener.
 */
public class LiveAudioController implements AgoraPacketProcessing.ReceiveCallBack {

    /** Set once the engine's recorder delivers audio; the mixer waits for it. */
    public static volatile boolean isRecordReady;
    /** Set once the engine is released. */
    public static volatile boolean released;
    /** Set once the channel is left. */
    public static volatile boolean channelLeft;

    private LiveLinkCallListener callListener;
    private LiveBroadcastEngine.LiveVoiceConnectListener connectListener;
    private String appId;
    private String channel;
    private int uid;
    private boolean initialized;
    private boolean audioEnabled;
    private boolean localMuted;
    private boolean remoteMuted;
    private boolean speakerOn;
    private boolean broadcaster = true;
    private boolean captureEnabled = true;
    private boolean lowLatency;
    private boolean option;
    private int volumeIndicationInterval;

    public void setCallListener(LiveLinkCallListener listener) {
        this.callListener = listener;
    }

    public void setConnectListener(LiveBroadcastEngine.LiveVoiceConnectListener listener) {
        this.connectListener = listener;
    }

    public void initEngine(Context context, String appId) {
        this.appId = appId;
        initialized = appId != null && appId.length() > 0;
        released = false;
        if (!initialized && callListener != null) {
            callListener.onEngineInitError();
        }
    }

    public void enableAudio(boolean enable) {
        audioEnabled = enable;
    }

    public void joinChannel(String channel, int uid) {
        if (!initialized) {
            if (callListener != null) {
                callListener.onEngineInitError();
            }
            return;
        }
        if (channel == null || channel.length() == 0) {
            if (callListener != null) {
                callListener.onEngineChannelError();
            }
            if (connectListener != null) {
                connectListener.onEngineChannelError(-1);
            }
            return;
        }
        this.channel = channel;
        this.uid = uid;
        channelLeft = false;
        isRecordReady = audioEnabled && captureEnabled;
        if (callListener != null) {
            callListener.onJoinChannelSuccess(uid);
        }
        if (connectListener != null) {
            connectListener.onJoinChannelSuccess(uid);
        }
    }

    public void leaveChannel() {
        if (channel == null) {
            return;
        }
        channel = null;
        channelLeft = true;
        isRecordReady = false;
        if (callListener != null) {
            callListener.onLeaveChannelSuccess();
        }
        if (connectListener != null) {
            connectListener.onLeaveChannelSuccess();
        }
    }

    public void release() {
        leaveChannel();
        initialized = false;
        released = true;
    }

    public boolean isInChannel() {
        return channel != null;
    }

    /**
     * A handle the native audio observers register with; 0 while no engine is set up.
     */
    public long getNativeHandle() {
        return initialized ? System.identityHashCode(this) : 0;
    }

    public void muteLocalAudio(boolean mute) {
        localMuted = mute;
        if (callListener != null && channel != null) {
            callListener.onUserMuteAudio(uid, channel, mute);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        remoteMuted = mute;
    }

    public void setSpeakerEnabled(boolean on) {
        speakerOn = on;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setBroadcaster(boolean broadcaster) {
        this.broadcaster = broadcaster;
    }

    public void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    public void setLowLatencyEnabled(boolean enabled) {
        lowLatency = enabled;
    }

    public void setOption(boolean on) {
        option = on;
    }

    public void setVolumeIndicationInterval(int interval) {
        volumeIndicationInterval = interval;
    }

    @Override
    public void receiveBuffer(String str) {
        if (callListener != null && str != null) {
            callListener.onRecvSideInfo(str.getBytes(Charset.forName("UTF-8")));
        }
    }
}
