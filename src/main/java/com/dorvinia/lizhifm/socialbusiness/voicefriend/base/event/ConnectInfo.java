/*
 * Pairs a connection id with the connect SDK type it belongs to, as a plain mutable holder whose
 * public fields callers read and write directly.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event;

import com.dorvinia.lizhifm.socialcontact.SocialContactController;

/**
 * [connectId + ConnectSDKType]
 */
public class ConnectInfo {
    public long connectId;
    public SocialContactController.ConnectSDKType connectType;

    public ConnectInfo(long connectId, SocialContactController.ConnectSDKType connectType) {
        this.connectId = connectId;
        this.connectType = connectType;
    }
}
