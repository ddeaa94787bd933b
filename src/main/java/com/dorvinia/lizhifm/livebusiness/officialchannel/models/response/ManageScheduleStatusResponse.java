/*
 * Request/response pair for changing a schedule's status. The SceneReqResp base takes the
 * ManageScheduleStatusRequest from createRequestPacket and the response2 parser from
 * createResponseParser, and the parsed ResponseManageScheduleStatus is then read from that
 * parser's field. Operation code 4801 and request flag 0 are fixed.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ManageScheduleStatusRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class ManageScheduleStatusResponse extends SceneReqResp implements IBaseLiveResponse {
    private ManageScheduleStatusRequest request = new ManageScheduleStatusRequest();
    private com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageScheduleStatusResponse response = new com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageScheduleStatusResponse();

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
        // Delegates to getScheduleStatus, so it follows the same null-before-parse rule.
        return getScheduleStatus();
    }

    @Override
    public int getOP() {
        return 4801;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the same packet on every call; it is built once, together with this object.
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

    public com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageScheduleStatusResponse getSceneResponse() {
        // Uses super to reach the base implementation. This class's own buildResponse calls back
        // into this method, so dropping super would recurse.
        return (com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageScheduleStatusResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseManageScheduleStatus getScheduleStatus() {
        // Nullable: there is no value until the parser's response field is set.
        return response.response;
    }
}
