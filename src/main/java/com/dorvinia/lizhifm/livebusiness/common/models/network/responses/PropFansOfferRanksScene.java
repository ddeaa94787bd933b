/*
 * Decodes response bytes into LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks, keeps it in the
 * public response field and returns the message's rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PropFansOfferRanksScene extends ProtoScene {
    public LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks response;

    @Override
    public int parseResponse(byte[] data) {
        // No default is needed because each path sets it: the rcode after a good parse, or -1
        // after an error-level log.
        int ret;
        try {
            response = LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
            ret = -1;
        }
        return ret;
    }

}
