// Stand-in for the Agora live-audio SDK (io.agora.rtc), which no registry serves; no audio is sent or received.
// The engine keeps its settings and joins a channel on this device alone: joining and leaving are reported to
// the handler, and no one else is ever heard.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;
    private boolean localMuted;
    private boolean remoteMuted;
    private boolean speakerphone;
    private boolean preferHeadset;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtcEngine(handler);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        joinedAt = System.currentTimeMillis();
        if (handler != null) {
            // The handler hears of the join at once on the caller's thread, before joinChannel
            // returns, whereas the SDK reports the join later on its own callback thread.
            handler.onJoinChannelSuccess(channelName, uid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        stats.duration = stats.totalDuration;
        // The count is fixed at one user, because no one else ever joins here.
        stats.users = 1;
        channel = null;
        if (handler != null) {
            handler.onLeaveChannel(stats);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int setPreferHeadset(boolean enabled) {
        preferHeadset = enabled;
        return 0;
    }

    public int monitorHeadsetEvent(boolean monitor) {
        return 0;
    }

    public int monitorConnectionEvent(boolean monitor) {
        return 0;
    }

    public int monitorBluetoothHeadsetEvent(boolean monitor) {
        return 0;
    }

    public int enableHighPerfWifiMode(boolean enable) {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }
}
