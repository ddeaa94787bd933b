/*
 * Lets an audience member join a room on one of two engines, chosen by connectType:
 * LiveAudioController (AGORA, the default) or the ZegoEngineManager instance. joinChannel,
 * leaveChannel, releaseChannel and setLiveLinkCallListener each branch on the current connectType.
 * It must therefore be set before joining and left unchanged until the room is left and released.
 * Muting and side-info packet processing take effect only in AGORA mode.
 */
package com.dorvinia.lizhifm.socialcontact;

import android.content.Context;

import com.dorvinia.lizhifm.liveutilities.AgoraPacketProcessing;
import com.dorvinia.lizhifm.liveutilities.LiveAudioController;
import com.dorvinia.lizhifm.lzzego.audio.ZegoEngineManager;
import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SocialContactAudienceModule {

    /**
     * Stays AGORA unless setConnectType is given ZEGO; any other value, null included, is ignored.
     */
    private SocialContactController.ConnectSDKType connectType = SocialContactController.ConnectSDKType.AGORA;

    private LiveAudioController agoraEngine = null;
    private ZegoEngineManager zegoEngine = null;

    private AgoraPacketProcessing packetProcessing = null;


    public SocialContactAudienceModule() {
        // Both engines are prepared up front, whichever type is chosen later.
        agoraEngine = new LiveAudioController();
        zegoEngine = ZegoEngineManager.getInstance();

        packetProcessing = new AgoraPacketProcessing();
    }

    public void setConnectType(SocialContactController.ConnectSDKType type) {
        LogUtils.debug("SocialContactAudienceModule init type = " + type);
        if (type == SocialContactController.ConnectSDKType.AGORA || type == SocialContactController.ConnectSDKType.ZEGO) {
            connectType = type;
        }
    }

    /**
     * 加入频道
     */
    public void joinChannel(final Context mContext, final String appId,final int zegoAppId, final byte[] zegoSingKey,
                            String channel, int agoraUid, String zegoUid) {
        LogUtils.debug("SocialContactAudienceModule joinChannel channel = " + channel);
        LogUtils.debug("SocialContactAudienceModule joinChannel agoraUid = " + agoraUid);
        LogUtils.debug("SocialContactAudienceModule joinChannel zegoUid = " + zegoUid);
        if (connectType == SocialContactController.ConnectSDKType.AGORA) {
            if (agoraEngine != null) {
                agoraEngine.initEngine(mContext, appId);
                agoraEngine.setCaptureEnabled(true);
                agoraEngine.setSpeakerEnabled(false);
                agoraEngine.setBroadcaster(false);
                agoraEngine.setLowLatencyEnabled(false);
                agoraEngine.joinChannel(channel,agoraUid);
            }

            // agoraEngine itself, not this object, is registered as the receive callback for side
            // info.
            if (this.packetProcessing != null) {
                this.packetProcessing.registerPacketProcessing(agoraEngine);
            }
        } else {
            if (zegoEngine != null) {
                // zegoUid fills both user positions, and false is passed where the broadcaster
                // module passes true.
                zegoEngine.initSDK(zegoAppId, zegoSingKey, zegoUid, zegoUid, false);
                zegoEngine.setSingRole(false);
                zegoEngine.loginRoom(channel);
            }
        }
    }

    public void muteLocalAudio(boolean isMute) {
        LogUtils.debug("SocialContactAudienceModule muteLocalAudio isMute = " + isMute);
        // In ZEGO mode this method and muteAllRemoteAudio only log.
        if (connectType == SocialContactController.ConnectSDKType.AGORA) {
            if (agoraEngine != null) {
                agoraEngine.muteLocalAudio(isMute);
            }
        }
    }

    public void muteAllRemoteAudio(boolean isMute) {
        LogUtils.debug("SocialContactAudienceModule muteAllRemoteAudio isMute = " + isMute);
        if (connectType == SocialContactController.ConnectSDKType.AGORA) {
            if (agoraEngine != null) {
                agoraEngine.muteAllRemoteAudio(isMute);
            }
        }
    }

    public void leaveChannel() {
        LogUtils.debug("SocialContactAudienceModule leaveChannel ! ");
        if (connectType == SocialContactController.ConnectSDKType.AGORA) {

            // Unregistered before leaveChannel, the reverse of the order joinChannel uses.
            if (this.packetProcessing != null) {
                this.packetProcessing.unregisterPacketProcessing();
            }

            if (agoraEngine != null) {
                agoraEngine.leaveChannel();
            }
        } else {
            if (zegoEngine != null) {
                zegoEngine.logoutRoom();
            }
        }
    }

    /**
     * Only releases; leaving and unregistering packet processing are done by leaveChannel. In ZEGO
     * mode it releases the object returned by ZegoEngineManager.getInstance().
     */
    public void releaseChannel() {
        LogUtils.debug("SocialContactAudienceModule releaseChannel ! ");
        if (connectType == SocialContactController.ConnectSDKType.AGORA) {
            if (agoraEngine != null) {
                agoraEngine.release();
            }
        } else {
            if (zegoEngine != null) {
                zegoEngine.release();
            }
        }
    }

    /**
     * The listener goes only to the engine of the current type, so it has to be set after
     * setConnectType; a later type change leaves it on the other engine.
     */
    public void setLiveLinkCallListener(LiveLinkCallListener listener) {
        LogUtils.debug("SocialContactAudienceModule setLiveLinkCallListener listener = " + listener);
        if (connectType == SocialContactController.ConnectSDKType.AGORA) {
            if (agoraEngine != null) {
                agoraEngine.setCallListener(listener);
            }
        } else {
            if (zegoEngine != null) {
                zegoEngine.setLiveLinkCallListener(listener);
            }
        }
    }
}
