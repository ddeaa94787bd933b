package com.dorvinia.lizhifm.commonbusiness.page.models.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Parses the "open live" button reply (op 4649) into response.
 */
public class OpenLiveButtonResponse extends ProtoScene<LZLiveBusinessPtlbuf.ResponseOpenLiveButton> {

    @Override
    public int parseResponse(byte[] data) {
        // -1 when the bytes fail to parse; response then keeps its previous value.
        int rcode = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseOpenLiveButton.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception ignore) {
        }
        return rcode;
    }
}
