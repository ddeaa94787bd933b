package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.events;

import com.dorvinia.lizhifm.socialcontact.SocialContactController;

/**
 * Posted on the EventBus by VoiceRoomDebugActivity to move the room's audio to another SDK.
 */
public class SwitchSdkEvent {
    public long roomId;
    public SocialContactController.ConnectSDKType sdkType;

    public SwitchSdkEvent(long roomId, SocialContactController.ConnectSDKType sdkType) {
        this.roomId = roomId;
        this.sdkType = sdkType;
    }
}
