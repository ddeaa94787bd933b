/*
 * Gives the base class operation code 5652, a null URI, response flag 0 and one
 * SubscribeUpdateCountRequest with its SubscribeUpdateCountResponseParser, both built in the
 * constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.SubscribeUpdateCountRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUpdateCountResponseParser;

public class RequestSubscribeUpdateCountScene extends SceneReqResp {

    private SubscribeUpdateCountRequest request;
    private SubscribeUpdateCountResponseParser response;

    public RequestSubscribeUpdateCountScene(){
        request = new SubscribeUpdateCountRequest();
        response = new SubscribeUpdateCountResponseParser();
    }

    @Override
    public int getOP() {
        return 5652;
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

    /**
     * Returns 0, where most scenes in this package return 1. The update-list, user-update-cards
     * and like-operate scenes also return 0.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
