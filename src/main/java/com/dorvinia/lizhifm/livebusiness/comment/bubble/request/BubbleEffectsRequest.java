/*
 * Serializes a request for a live room's comment bubble effects into protobuf bytes, carrying the
 * common request head and, when set, the room's liveId.
 */
package com.dorvinia.lizhifm.livebusiness.comment.bubble.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class BubbleEffectsRequest extends BaseClientPacket {
    public String liveId;

    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestLiveCommentBubbleEffects.Builder tpl = LZLiveBusinessPtlbuf.RequestLiveCommentBubbleEffects.newBuilder();
        tpl.setHead(RequestHeaders.buildHead());
        // Guarded because protobuf-generated setters throw NullPointerException on null, so a null
        // liveId leaves the field unset.
        if(liveId != null){
            tpl.setLiveId(liveId);
        }
        return tpl.build().toByteArray();
    }
}
