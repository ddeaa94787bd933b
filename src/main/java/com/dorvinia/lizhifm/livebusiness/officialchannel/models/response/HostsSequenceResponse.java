/*
 * Wires HostsSequenceRequest and GetHostsSequenceListResponse into SceneReqResp, so one object
 * both produces request bytes and exposes the parsed ResponseHostsSequenceList. The two instances
 * are made with the object and returned unchanged from the factory overrides, so every send and
 * parse through this object uses the same request and parser.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.HostsSequenceRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.GetHostsSequenceListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class HostsSequenceResponse extends SceneReqResp implements IBaseLiveResponse {
    private HostsSequenceRequest request = new HostsSequenceRequest();
    private GetHostsSequenceListResponse response = new GetHostsSequenceListResponse();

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
        return getHostsSequenceList();
    }

    @Override
    public int getOP() {
        // This is operation code 4803; the six classes in this package each return a different
        // value from 4800 to 4805.
        return 4803;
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

    public GetHostsSequenceListResponse getSceneResponse() {
        return (GetHostsSequenceListResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseHostsSequenceList getHostsSequenceList() {
        // Reads the field directly rather than through super.buildResponse(), so the value comes
        // from the parser held here.
        return response.response;
    }
}
