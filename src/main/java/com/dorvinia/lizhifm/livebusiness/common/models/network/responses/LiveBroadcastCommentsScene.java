/*
 * Decodes response bytes into ResponseLiveBroadcastComments, stores the message in response for
 * later reads, and returns the message's rcode as the result.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveBroadcastCommentsScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments response;
    @Override
    public int parseResponse(byte[] data) {
        // The default of -1 remains if parseFrom throws, because ret is reassigned only after a
        // successful parse.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }

}
