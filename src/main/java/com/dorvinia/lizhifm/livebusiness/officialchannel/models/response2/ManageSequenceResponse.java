/*
 * Parses the reply bytes of a manage-sequence call into a protobuf message and returns the rcode
 * it holds.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ManageSequenceResponse extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseManageSequence response;

    @Override
    public int parseResponse(byte[] data) {
        // The value -1 is returned if parsing throws, after the exception is logged. A new object
        // then keeps response null.
        int rcode = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseManageSequence.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }
}
