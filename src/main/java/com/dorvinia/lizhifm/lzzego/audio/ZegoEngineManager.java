/*
 * One shared instance, with every method synchronized, holds the set-up values and the listeners.
 * initSDK stores the app and user ids and creates ZegoAudioData only once, handing it the current
 * data listener. setDataProListener updates both the field and any existing ZegoAudioData, so the
 * two calls may come in either order. loginRoom keeps the room id and at once tells the voice and
 * live-link listeners of a join. logoutRoom acts only while a room is set, and then tells all
 * three room listeners. release logs out first and then drops the audio data and every listener,
 * so later use needs initSDK and the setters again.
 */
package com.dorvinia.lizhifm.lzzego.audio;

import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.lzzego.listener.ZegoCallBackListner;
import com.dorvinia.lizhifm.lzzego.listener.ZegoDataProListener;

/**
 * The voice room's zego engine: SDK set-up, room login and logout, and the PCM path through
 * ZegoAudioData. The zego SDK is a stand-in (stubs/com/zego), so a room is joined on this device
 * alone: login reports success at once and no other member ever joins.
 */
public class ZegoEngineManager {

    private static final ZegoEngineManager instance = new ZegoEngineManager();

    private ZegoAudioData audioData;
    private ZegoDataProListener dataProListener;
    private ZegoCallBackListner callBackListener;
    private SocialContactVoiceListener voiceListener;
    private LiveLinkCallListener liveLinkCallListener;
    private int appId;
    private String userId;
    private String roomId;
    private boolean singRole;
    /**
     * Starts true, so side info goes out until enableVoiceSend(false) is called.
     */
    private boolean voiceSend = true;

    public static ZegoEngineManager getInstance() {
        return instance;
    }

    public synchronized void initSDK(int appId, byte[] appSign, String userId, String userName, boolean testEnv) {
        this.appId = appId;
        this.userId = userId;
        if (audioData == null) {
            audioData = new ZegoAudioData();
        }
        audioData.setZegoDataProListener(dataProListener);
    }

    public synchronized void loginRoom(String roomId) {
        this.roomId = roomId;
        // The uid is the user id's hashCode, and 0 when no user id was given to initSDK.
        int uid = userId != null ? userId.hashCode() : 0;
        if (voiceListener != null) {
            voiceListener.onJoinChannelSuccess(uid);
        }
        if (liveLinkCallListener != null) {
            liveLinkCallListener.onJoinChannelSuccess(uid);
        }
    }

    public synchronized void logoutRoom() {
        // Returning when no room is set keeps a second logout, or a release after a logout, from
        // repeating the leave callbacks.
        if (roomId == null) {
            return;
        }
        roomId = null;
        if (callBackListener != null) {
            callBackListener.onLogoutRoom();
        }
        if (voiceListener != null) {
            voiceListener.onLeaveChannelSuccess();
        }
        if (liveLinkCallListener != null) {
            liveLinkCallListener.onLeaveChannelSuccess();
        }
    }

    /**
     * Puts side info into the stream being sent, while voice is being sent.
     */
    public synchronized void sendSideInfo(byte[] info) {
        // Side info is dropped without notice when there is no audio data, voice sending is off or
        // no room is joined.
        if (audioData != null && voiceSend && roomId != null) {
            audioData.addSynchroInfo(info);
        }
    }

    public synchronized void enableVoiceSend(boolean enable) {
        voiceSend = enable;
    }

    public synchronized void setSingRole(boolean singRole) {
        this.singRole = singRole;
    }

    public synchronized void setDataProListener(ZegoDataProListener listener) {
        dataProListener = listener;
        if (audioData != null) {
            audioData.setZegoDataProListener(listener);
        }
    }

    public synchronized void setCallBackListener(ZegoCallBackListner listener) {
        callBackListener = listener;
    }

    public synchronized void setVoiceListener(SocialContactVoiceListener listener) {
        voiceListener = listener;
    }

    public synchronized void setLiveLinkCallListener(LiveLinkCallListener listener) {
        liveLinkCallListener = listener;
    }

    public synchronized void release() {
        logoutRoom();
        audioData = null;
        dataProListener = null;
        callBackListener = null;
        voiceListener = null;
        liveLinkCallListener = null;
    }
}
