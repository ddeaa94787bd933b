/*
 * Gives the base class operation code 5660, a null URI, response flag 1 and a request/parser pair
 * made once in the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.RecommendPlaylistCardAltRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.RecommendUserCardResponseParser;

public class RequestRecommendUserCardScene extends SceneReqResp {

    /**
     * The packet type is RecommendPlaylistCardAltRequest while the parser is
     * RecommendUserCardResponseParser. The two are chosen separately here, so changing one does
     * not change the other.
     */
    private RecommendPlaylistCardAltRequest request;
    private RecommendUserCardResponseParser response;

    public RequestRecommendUserCardScene(){
        request = new RecommendPlaylistCardAltRequest();
        response = new RecommendUserCardResponseParser();
    }

    @Override
    public int getOP() {
        return 5660;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
