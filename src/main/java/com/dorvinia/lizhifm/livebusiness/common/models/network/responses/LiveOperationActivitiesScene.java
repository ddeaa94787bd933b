/*
 * Decodes response bytes into LZLivePtlbuf.ResponseLiveOperationActivities, stores it in response
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveOperationActivitiesScene extends ProtoScene {

    public LZLivePtlbuf.ResponseLiveOperationActivities response;
    @Override
    public int parseResponse(byte[] data) {
        // A parse failure is logged through LogUtils.error, and the method then returns this
        // initial -1 with response left unchanged.
        int ret = -1;
        try {
            response = LZLivePtlbuf.ResponseLiveOperationActivities.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return ret;
    }

}
