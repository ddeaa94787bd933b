/*
 * Serializes an edit of a live room's bulletin text into a RequestEditBulletin with liveId and the
 * standard head.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class EditBulletinScene extends BaseClientPacket {
    public String bulletin;

    public long liveId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestEditBulletin.Builder builder = LZLiveBusinessPtlbuf.RequestEditBulletin
                .newBuilder();
        // A null bulletin is skipped because protobuf setters throw on null, which leaves the
        // field absent. An empty string is still sent.
        if (bulletin != null) {
            builder.setBulletin(bulletin);
        }
        builder.setLiveId(liveId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
