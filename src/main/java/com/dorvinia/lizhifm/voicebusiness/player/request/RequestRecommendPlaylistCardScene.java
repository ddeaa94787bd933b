/*
 * Gives the base class operation code 5659, a null URI, response flag 1 and one
 * RecommendPlaylistCardRequest with its RecommendPlaylistCardResponseParser, both built in the
 * constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.RecommendPlaylistCardRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.RecommendPlaylistCardResponseParser;

public class RequestRecommendPlaylistCardScene extends SceneReqResp {

    private RecommendPlaylistCardRequest request;
    private RecommendPlaylistCardResponseParser response;

    public RequestRecommendPlaylistCardScene(){
        request = new RecommendPlaylistCardRequest();
        response = new RecommendPlaylistCardResponseParser();
    }

    @Override
    public int getOP() {
        return 5659;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Hands back the constructor's packet each time rather than a new one, so values a caller
     * places on it before sending are kept.
     */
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
