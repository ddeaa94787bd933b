/*
 * Pairs a check-jockey request packet with its response object for one network exchange. The base
 * class takes the outgoing packet from createRequestPacket and the parser from
 * createResponseParser. buildResponse and getResponse both return the base class's built response,
 * cast to the check-jockey response type. CheckJockeyTask owns one instance and reports getOP as
 * its command id.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.CheckJockeyRequest;

public class CheckJockeyScene extends SceneReqResp {
    /**
     * One packet per scene, returned by every createRequestPacket call. It carries no fields of
     * its own.
     */
    private CheckJockeyRequest request = new CheckJockeyRequest();
    private com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.CheckJockeyResponse response =
            new com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.CheckJockeyResponse();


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

    public com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.CheckJockeyResponse getRankResponse() {
        // This calls super.buildResponse rather than the overridden buildResponse, which itself
        // calls this method. Calling the override here would recurse without end.
        return (com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.CheckJockeyResponse) super.buildResponse();
    }

    @Override
    public int getOP() {
        return 5691;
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
