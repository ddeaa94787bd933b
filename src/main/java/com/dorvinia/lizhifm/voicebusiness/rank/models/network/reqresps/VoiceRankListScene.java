/*
 * Pairs a voice rank list request packet with its response object for one network exchange. The
 * base class takes the outgoing packet from createRequestPacket and the parser from
 * createResponseParser. buildResponse and getResponse both return the base result cast to the
 * voice-list response type. VoiceRankListTask owns one instance and fills offset, limit and tag
 * before dispatch.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.VoiceRankListRequest;

public class VoiceRankListScene extends SceneReqResp {
    /**
     * The same instance is returned by every createRequestPacket call. VoiceRankListTask writes
     * its paging fields into it.
     */
    private VoiceRankListRequest request = new VoiceRankListRequest();
    private com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.VoiceRankListResponse  response = new com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.VoiceRankListResponse();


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

    public com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.VoiceRankListResponse getRankResponse() {
        // This calls super.buildResponse directly. The overridden buildResponse calls this method,
        // so using the override would loop.
        return (com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.VoiceRankListResponse) super.buildResponse();
    }

    @Override
    public int getOP() {
        return 5693;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public String getUri() {
        return null;
    }
}
