/*
 * Converts a protobuf line-up status message into a plain object whose public fields later code
 * reads directly.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class ChannelLineUpStatus {

    public long liveId;
    public long userId;
    public int status;


    /**
     * A field that the message does not carry stays at the Java default of 0.
     */
    public ChannelLineUpStatus(LZModelsPtlbuf.channelLiveLineUpStatus channelLiveLineUpStatus) {
        if(channelLiveLineUpStatus.hasLiveId()) {
            this.liveId = channelLiveLineUpStatus.getLiveId();
        }

        if(channelLiveLineUpStatus.hasUserId()) {
            this.userId = channelLiveLineUpStatus.getUserId();
        }

        if(channelLiveLineUpStatus.hasStatus()) {
            this.status = channelLiveLineUpStatus.getStatus();
        }
    }
}
