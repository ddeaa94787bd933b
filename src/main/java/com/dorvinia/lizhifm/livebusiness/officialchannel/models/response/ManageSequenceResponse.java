/*
 * Couples the ManageSequenceRequest packet with the response2 ManageSequenceResponse parser for
 * the SceneReqResp base, then surfaces the parsed ResponseManageSequence. Both instances live as
 * long as this object and are handed out unchanged by the factory overrides. buildResponse,
 * getResponse and getSceneResponse all return the base's parsed scene cast to the parser type.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ManageSequenceRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ManageSequenceResponse extends SceneReqResp implements IBaseLiveResponse {
    private ManageSequenceRequest request = new ManageSequenceRequest();
    private com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageSequenceResponse response = new com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageSequenceResponse();

    @Override
    public ProtoScene buildResponse() {
        return getSceneResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getSceneResponse();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        return getManageSequenceList();
    }

    @Override
    public int getOP() {
        // Fixed operation code 4804 for this request type.
        return 4804;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageSequenceResponse getSceneResponse() {
        // The cast assumes the base returns the parser supplied by createResponseParser; any other
        // ProtoScene type would throw ClassCastException here.
        return (com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageSequenceResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseManageSequence getManageSequenceList() {
        // Despite the name, returns the single parsed message, or null before parsing.
        return response.response;
    }
}
