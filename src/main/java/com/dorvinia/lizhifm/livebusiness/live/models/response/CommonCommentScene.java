/*
 * Decodes a reply into a ResponseCommonComment held in response104 and returns its rcode. If
 * parsing throws, the error is logged at debug level and -1 is returned.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CommonCommentScene extends ProtoScene {
    public LZLiveBusinessPtlbuf.ResponseCommonComment response104;

    /**
     * Returns the response rcode, or -1 if the data cannot be parsed.
     */
    @Override
    public int parseResponse(byte[] data) {
        int rcode;
        try {
            // When parseFrom throws, this assignment is skipped, so response104 keeps its earlier
            // value, which is null on a fresh instance.
            response104 = LZLiveBusinessPtlbuf.ResponseCommonComment.parseFrom(data);
            rcode = response104.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
            rcode = -1;
        }
        return rcode;
    }
}
