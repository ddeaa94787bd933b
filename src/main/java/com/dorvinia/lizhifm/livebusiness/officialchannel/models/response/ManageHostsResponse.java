/*
 * Binds a ManageHostsRequest to the response2 ManageHostsResponse parser under the SceneReqResp
 * base, and exposes the parsed ResponseManageHosts through getResponseData. The parser type shares
 * this class's simple name, so it is written fully qualified everywhere.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ManageHostsRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ManageHostsResponse extends SceneReqResp implements IBaseLiveResponse {
    private ManageHostsRequest request = new ManageHostsRequest();
    private com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageHostsResponse response = new com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageHostsResponse();

    @Override
    public ProtoScene buildResponse() {
        // Routes through getSceneResponse, so the base's result is cast to the response2 parser
        // type; getResponse returns the same object.
        return getSceneResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getSceneResponse();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        return getManageHostsList();
    }

    @Override
    public int getOP() {
        return 4802;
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
        // Returns 0, as do the manage and query classes in this package, while the two list
        // classes return 1.
        return 0;
    }

    public com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageHostsResponse getSceneResponse() {
        return (com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageHostsResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseManageHosts getManageHostsList() {
        // Null until the parser sets its response field; callers of getResponseData get this same
        // value as an Object.
        return response.response;
    }
}
