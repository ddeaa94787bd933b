/*
 * Parses a tag data reply into tagDatasResponse and returns its rcode. Only an
 * InvalidProtocolBufferException is caught and printed, giving -1; any other exception thrown here
 * leaves the method.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene3;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;

public class TagDatasScene extends ProtoScene {

    public LZRadioProgramPtlbuf.ResponseTagDatas tagDatasResponse;

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            tagDatasResponse = LZRadioProgramPtlbuf.ResponseTagDatas.parseFrom(data);
            rcode = tagDatasResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return rcode;
    }

}
