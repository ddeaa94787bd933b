/*
 * Decodes a reply into a ResponseFollowTabNotifyMsg stored in response105 and returns its rcode,
 * with -1 for bytes that fail to parse.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FollowTabNotifyScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseFollowTabNotifyMsg response105;

    @Override
    public int parseResponse(byte[] data) {
        int rcode;
        try {
            // If this parse throws, response105 is not reassigned and keeps whatever it held
            // before the call.
            response105 = LZLiveBusinessPtlbuf.ResponseFollowTabNotifyMsg.parseFrom(data);

            rcode = response105.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            rcode = -1;
        }
        return rcode;
    }
}
