/*
 * Serializes a switch that turns the caller's live mode on or off for one live session.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class SetLiveModeScene extends BaseClientPacket {
    /**
     * 直播ID
     */
    public long liveId;

    public boolean enabled;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestSetMyLiveMode.Builder builder = LZLiveBusinessPtlbuf.RequestSetMyLiveMode.newBuilder();
        // Head, enabled flag and liveId are set in one builder chain. All three are always
        // written, so an unset enabled sends false.
        builder.setHead(RequestHeaders.buildHead())
                .setEnabled(enabled)
                .setLiveId(liveId);

        return builder.build().toByteArray();
    }
}
