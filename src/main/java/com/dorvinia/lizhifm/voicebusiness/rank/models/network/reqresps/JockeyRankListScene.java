/*
 * Binds a jockey rank list request packet to its response parser for JockeyRankListTask. Unlike
 * the check-jockey, tip and voice-list scenes, it keeps the base buildResponse and getResponse, so
 * callers receive the base types. getOP is what the task returns from getCmdId.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.JockeyRankListRequest;

public class JockeyRankListScene extends SceneReqResp {
    private JockeyRankListRequest request = new JockeyRankListRequest();
    private com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.JockeyRankListResponse  response = new com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.JockeyRankListResponse();


    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 5692;
    }

    @Override
    public int reqRespFlag() {
        // This returns 1, as VoiceRankListScene does. The other three scenes here return 0.
        return 1;
    }

    @Override
    public String getUri() {
        return null;
    }
}
