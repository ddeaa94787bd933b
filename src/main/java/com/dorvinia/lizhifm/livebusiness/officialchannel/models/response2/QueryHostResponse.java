/*
 * Parses the reply bytes of a host query into a protobuf message and returns the rcode it carries.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class QueryHostResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseQueryHost response;

    @Override
    public int parseResponse(byte[] data) {
        // The method returns -1 if parsing throws, after debug logging. The response field is not
        // assigned in that case.
        int rcode = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseQueryHost.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
