/*
 * Parses the reply bytes of a hosts-sequence list into a protobuf message and returns the rcode
 * the message carries.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GetHostsSequenceListResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseHostsSequenceList response;

    @Override
    public int parseResponse(byte[] data) {
        // The value -1 is returned when parseFrom throws. In that case response keeps its previous
        // value, which is null on a new object.
        int rcode = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseHostsSequenceList.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
