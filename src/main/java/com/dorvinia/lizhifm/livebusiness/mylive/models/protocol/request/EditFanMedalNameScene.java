/*
 * Serializes a rename of the caller's fan medal, sending medalId, the optional new name and the
 * request head.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class EditFanMedalNameScene extends BaseClientPacket {
    public int medalId;
    public String fanMedalName;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestEditMyFanMedalName.Builder builder = LZLiveBusinessPtlbuf.RequestEditMyFanMedalName.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // A null name is left out rather than passed to the setter, which would throw. medalId is
        // always written, and is 0 if never set.
        if (fanMedalName!=null)builder.setFanMedalName(fanMedalName);
        builder.setMedalId(medalId);
        return builder.build().toByteArray();
    }
}
