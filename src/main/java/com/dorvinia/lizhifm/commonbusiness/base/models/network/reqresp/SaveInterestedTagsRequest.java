/*
 * Joins a fixed op code with one SaveInterestedTagsPacket, which SaveInterestedTagsScene fills
 * with a type and a tag list before dispatch, and with one SaveInterestedTagsResponse that decodes
 * the reply. getUri gives null, and reqRespFlag gives a constant 1.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.SaveInterestedTagsResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.SaveInterestedTagsPacket;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SaveInterestedTagsRequest extends SceneReqResp {

    /**
     * Same packet and parser instances for the life of this object, so values set on the packet
     * stay on it.
     */
    private SaveInterestedTagsPacket scene = new SaveInterestedTagsPacket();
    private SaveInterestedTagsResponse response = new SaveInterestedTagsResponse();

    @Override
    public int getOP() {
        return 5729;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return scene;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
