/*
 * Decodes a reply body into ResponseLiveGiftCountList, stores it in response and returns its
 * rcode, or -1 on a malformed body.
 */
package com.dorvinia.lizhifm.livebusiness.gift.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class GiftCountListResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveGiftCountList response;

    public GiftCountListResponse() {
    }

    @Override
    public int parseResponse(byte[] bArr) {
        int i = -1;
        try {
            this.response = LZLiveBusinessPtlbuf.ResponseLiveGiftCountList.parseFrom(bArr);
            i = this.response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return i;
    }
}
