/*
 * Pairs one reusable ChannelLiveListRequest with its OfficialChannelLiveListResponse parser for
 * the SceneReqResp base. createRequestPacket and createResponseParser hand those two instances to
 * the base, and getOP and reqRespFlag supply fixed constants. The parsed protocol message is read
 * back from the parser's response field, while buildResponse and getResponse both go through
 * getSceneResponse.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ChannelLiveListRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.OfficialChannelLiveListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ChannelLiveListResponse extends SceneReqResp implements IBaseLiveResponse {
    private ChannelLiveListRequest request = new ChannelLiveListRequest();
    private OfficialChannelLiveListResponse response = new OfficialChannelLiveListResponse();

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
        return getChannelLiveList();
    }

    @Override
    public int getOP() {
        return 4800;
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
        return 1;
    }

    public OfficialChannelLiveListResponse getSceneResponse() {
        // super is needed here: calling this.buildResponse would loop back into the override and
        // recurse without end. The cast throws ClassCastException if the base returns any other
        // ProtoScene type.
        return (OfficialChannelLiveListResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList getChannelLiveList() {
        return response.response;
    }
}
