/*
 * Encodes a new-user gift alert request, which carries only the shared request head.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request2;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class NewUserGiftAlertRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZLiveBusinessPtlbuf.RequestNewUserGiftAlert.Builder builder =
                LZLiveBusinessPtlbuf.RequestNewUserGiftAlert.newBuilder();
        // No other fields exist on this request, so its bytes differ between calls only through
        // the head.
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }

}
