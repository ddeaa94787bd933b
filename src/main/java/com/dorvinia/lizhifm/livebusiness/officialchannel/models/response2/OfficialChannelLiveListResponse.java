/*
 * Parses the reply bytes of the official channel live list into a protobuf message and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OfficialChannelLiveListResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList response;

    @Override
    public int parseResponse(byte[] data) {
        // The value -1 is returned when parseFrom throws. The exception is logged at debug level,
        // and response is left as it was.
        int rcode = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
