/*
 * Encodes a gift group query: write() fills a RequestLiveGiftGroup with the head, an optional
 * group tag, the group id and the page number, then returns its bytes.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveGiftGroupRequest extends BaseClientPacket {

    public int groupId;

    public String groupTag;
    
    public int pageNum;
    @Override
    public byte[] write(){
        LZLiveBusinessPtlbuf.RequestLiveGiftGroup.Builder builder =
                LZLiveBusinessPtlbuf.RequestLiveGiftGroup.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // The tag is set only when non-null, because protobuf string setters reject null.
        if (groupTag!=null){
            builder.setGroupTag(groupTag);
        }
        // Both numbers are always written, so a field left at its default is sent as 0.
        builder.setGroupId(groupId);
        builder.setPageNum(pageNum);
        return builder.build().toByteArray();
    }
}
