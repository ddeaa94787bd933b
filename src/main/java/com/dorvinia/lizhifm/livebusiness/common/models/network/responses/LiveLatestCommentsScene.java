/*
 * Parses raw bytes into ResponseLiveLatestComments, keeps the result in response and returns its
 * rcode.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveLatestCommentsScene extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveLatestComments response;
    @Override
    public int parseResponse(byte[] data) {
        // A value of -1 marks a failed parse: the exception goes to the debug log, and the method
        // still returns normally instead of rethrowing.
        int ret = -1;
        try {
            response = LZLiveBusinessPtlbuf.ResponseLiveLatestComments.parseFrom(data);
            ret = response.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
    
}
