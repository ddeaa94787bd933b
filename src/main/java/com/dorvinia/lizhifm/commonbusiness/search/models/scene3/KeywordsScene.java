/*
 * Parses a keywords reply into keywordsResponse and returns its rcode. When parsing throws, the
 * error is logged, -1 is returned and the field keeps its earlier value.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class KeywordsScene extends ProtoScene {

    public LZRadioOptionsPtlbuf.ResponseKeywords keywordsResponse;

    @Override
    public int parseResponse(byte[] data) {
        // The value stays -1 only if parseFrom or getRcode throws.
        int rcode = -1;
        try {
            keywordsResponse = LZRadioOptionsPtlbuf.ResponseKeywords.parseFrom(data);
            rcode = keywordsResponse.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rcode;
    }

}
