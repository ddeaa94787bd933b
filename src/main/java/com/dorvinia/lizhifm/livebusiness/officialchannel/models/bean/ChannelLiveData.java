/*
 * Turns a protobuf channel live-data message into a plain object holding the current and next
 * host, the disabled function item types, the live id and a timestamp. toString renders all five
 * fields as text.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

public class ChannelLiveData {

    public UserPlus currentHost;
    public UserPlus nextHost;
    public List<Integer> disableFunctionItemTypes;
    public long liveId;
    public long timestamp;

    public ChannelLiveData(LZModelsPtlbuf.channelLiveData liveData) {
        if(liveData.hasCurrentHost()) {
            // Hosts are converted through UserPlus.copyFrom, and a host that is absent leaves its
            // field null.
            currentHost = UserPlus.copyFrom(liveData.getCurrentHost());
        }

        if(liveData.hasNextHost()) {
            nextHost = UserPlus.copyFrom(liveData.getNextHost());
        }

        // The list is taken only when it is non-empty, so an empty list on the wire leaves this
        // field null rather than empty, and readers must null-check it.
        if(liveData.getDisableFunctionItemTypeCount() > 0) {
            disableFunctionItemTypes = liveData.getDisableFunctionItemTypeList();
        }
        if(liveData.hasLiveId()) {
            this.liveId = liveData.getLiveId();
        }
        if(liveData.hasTimestamp()) {
            this.timestamp = liveData.getTimestamp();
        }
    }


    @Override
    public String toString() {
        return "ChannelLiveData{" +
                "currentHost=" + currentHost +
                ", nextHost=" + nextHost +
                ", disableFunctionItemType=" + disableFunctionItemTypes +
                ", liveId=" + liveId +
                ", timestamp=" + timestamp +
                '}';
    }
}
