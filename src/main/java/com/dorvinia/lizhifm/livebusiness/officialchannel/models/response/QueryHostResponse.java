/*
 * Sends a host lookup and exposes its parsed ResponseQueryHost. SceneReqResp gets the
 * QueryHostRequest and the response2 QueryHostResponse parser through the two factory overrides,
 * and results are read back from that parser. The remaining overrides return fixed values:
 * operation 4805, flag 0 and no URI.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.QueryHostRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class QueryHostResponse extends SceneReqResp implements IBaseLiveResponse {
    private QueryHostRequest request = new QueryHostRequest();
    private com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.QueryHostResponse response = new com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.QueryHostResponse();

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
        // Same value as getQueryHostResult, widened to Object for IBaseLiveResponse callers.
        return getQueryHostResult();
    }

    @Override
    public int getOP() {
        return 4805;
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

    public com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.QueryHostResponse getSceneResponse() {
        // Goes to super rather than this.buildResponse, which would call this method again and
        // never return. The cast relies on the base returning the response2 parser.
        return (com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.QueryHostResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseQueryHost getQueryHostResult() {
        // Read straight from the held parser, so it is null until that parser has stored a result.
        return response.response;
    }
}
