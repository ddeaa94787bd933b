/*
 * Decodes the raw reply bytes into a ResponseAdhocABTestLabel, keeps it on the public field and
 * returns the rcode the message carries.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AdhocAbTestLabelScene extends ProtoScene {

    public LZActiveBusinessPtlbuf.ResponseAdhocABTestLabel responseAdhocABTestLabel;

    @Override
    public int parseResponse(byte[] resp) {
        // Stays -1 when parseFrom throws. A reply with rcode 0 returns 0, while bytes that
        // parseFrom rejects return -1.
        int retCode = -1;
        try {
            responseAdhocABTestLabel = LZActiveBusinessPtlbuf.ResponseAdhocABTestLabel.parseFrom(resp);
            retCode = responseAdhocABTestLabel.getRcode();
        } catch (Exception e) {
            // The exception is logged and the method falls through to return -1.
            LogUtils.error(e);
        }
        return retCode;
    }
}
