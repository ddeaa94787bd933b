/*
 * Parses a complex search reply from raw bytes into complexSearchResponse and returns its rcode.
 * Any exception is swallowed, giving -1 and leaving the field as it was.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class ComplexSearchScene extends ProtoScene {

    public LZCommonBusinessPtlbuf.ResponseComplexSearch complexSearchResponse;

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            complexSearchResponse = LZCommonBusinessPtlbuf.ResponseComplexSearch.parseFrom(data);
            rcode = complexSearchResponse.getRcode();
        } catch (Exception ignore) {
        }
        return rcode;
    }


}
