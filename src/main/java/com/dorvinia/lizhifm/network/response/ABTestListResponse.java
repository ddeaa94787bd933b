/*
 * Turns an A/B test list reply into a protobuf message kept in a public field, returning its
 * rcode, or -1 when decoding fails.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ABTestListResponse extends ProtoScene {
    public LZConfigurePtlbuf.ResponseABTestList responseABTestList;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseABTestList = LZConfigurePtlbuf.ResponseABTestList.parseFrom(buffer);
           return responseABTestList.getRcode();
        } catch (Exception x) {
            // Failures are logged at debug level, and the field is left unchanged because the
            // assignment never ran.
            LogUtils.debug(x);
        }
        return -1;
    }
}
