/*
 * Forwards audience-side room calls to one SocialContactAudienceModule, which is created with the
 * proxy: the SDK type, joining a channel, local and remote audio muting, and leaving and releasing
 * the channel. Every method except setCallListener checks the module for null first. joinRoom
 * takes the context from AppContext instead of from the caller.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialcontact.SocialContactAudienceModule;
import com.dorvinia.lizhifm.socialcontact.SocialContactController;

public class SocialContactProxy
{
    private SocialContactAudienceModule engine = new SocialContactAudienceModule();


    public void connect(SocialContactController.ConnectSDKType connectSDKType)
    {
        if (engine != null)
        {
            engine.setConnectType(connectSDKType);
        }
    }

    public void joinRoom(String channelName, int netId, byte[] key, String strChannelName, int role, String netUrl)
    {
        if (engine != null)
        {
            engine.joinChannel(AppContext.getContext(), channelName, netId, key, strChannelName, role, netUrl);
        }
    }

    public void setMuted(boolean isMuted)
    {
        if (engine != null)
        {
            engine.muteLocalAudio(isMuted);
        }

    }

    public void setPlaybackMuted(boolean isMuted)
    {
        if (engine != null)
        {
            engine.muteAllRemoteAudio(isMuted);
        }

    }

    public void stop()
    {
        if (engine != null)
        {
            // stop only leaves the channel; releasing the module's channel is the separate release
            // call.
            engine.leaveChannel();
        }
    }

    public void release()
    {
        if (engine != null)
        {
            engine.releaseChannel();
        }
    }


    public void setCallListener(LiveLinkCallListener callListener)
    {
        // This method has no null check; the field is set when the proxy is built and is not
        // reassigned in this class.
        engine.setLiveLinkCallListener(callListener);
    }

}
