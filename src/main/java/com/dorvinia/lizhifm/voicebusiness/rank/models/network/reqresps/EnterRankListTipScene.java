/*
 * Pairs an enter-rank-list-tip request packet with its response object for one network exchange.
 * The base class takes the outgoing packet from createRequestPacket and the parser from
 * createResponseParser. buildResponse and getResponse both return the base result cast to the tip
 * response type. EnterRankListTipTask owns one instance and fills its request's userId before
 * dispatch.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.EnterRankListTipRequest;

public class EnterRankListTipScene extends SceneReqResp{
    /**
     * The same instance is returned by every createRequestPacket call. EnterRankListTipTask sets
     * userId on the packet it gets back from buildRequest.
     */
    private EnterRankListTipRequest request = new EnterRankListTipRequest();
    private com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.EnterRankListTipResponse response =
            new com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.EnterRankListTipResponse();


    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public ProtoScene buildResponse() {
        return getRankResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getRankResponse();
    }

    public com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.EnterRankListTipResponse getRankResponse() {
        // This goes to super.buildResponse, not the override, because the override calls back into
        // this method.
        return (com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.EnterRankListTipResponse) super.buildResponse();
    }

    @Override
    public int getOP() {
        return 5695;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public String getUri() {
        return null;
    }

}
