/*
 * Builds the manage-hosts request bytes from the public userId and action fields, which write()
 * reads when it is called.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ManageHostsRequest extends BaseClientPacket {
    public long userId;
    public int action;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestManageHosts.Builder builder = LZLiveBusinessPtlbuf.RequestManageHosts.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Both fields are always set, unlike in the sequence requests, so a zero userId or action
        // is sent as given.
        builder.setUserId(userId);
        builder.setAction(action);
        return builder.build().toByteArray();
    }
}
