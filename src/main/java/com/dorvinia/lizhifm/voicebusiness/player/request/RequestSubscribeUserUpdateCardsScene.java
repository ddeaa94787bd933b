/*
 * Gives the base class operation code 5669, a null URI, response flag 0 and one
 * SubscribeUserUpdateCardsRequest with its SubscribeUserUpdateCardsResponseParser. The constructor
 * makes both objects, and the create hooks keep returning those same two.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.SubscribeUserUpdateCardsRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUserUpdateCardsResponseParser;

public class RequestSubscribeUserUpdateCardsScene extends SceneReqResp {

    private SubscribeUserUpdateCardsRequest request;
    private SubscribeUserUpdateCardsResponseParser response;

    public RequestSubscribeUserUpdateCardsScene(){
        request = new SubscribeUserUpdateCardsRequest();
        response = new SubscribeUserUpdateCardsResponseParser();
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
    public int getOP() {
        return 5669;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns 0, matching the other subscribe scenes and the like-operate scene, while most scenes
     * here return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
