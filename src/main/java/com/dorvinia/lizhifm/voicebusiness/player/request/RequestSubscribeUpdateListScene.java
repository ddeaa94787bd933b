/*
 * Gives the base class operation code 5651, a null URI, response flag 0 and a
 * SubscribeUpdateListRequest paired with its SubscribeUpdateListResponseParser, both made once in
 * the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.SubscribeUpdateListRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUpdateListResponseParser;

public class RequestSubscribeUpdateListScene extends SceneReqResp {

    private SubscribeUpdateListRequest request;
    private SubscribeUpdateListResponseParser response;

    public RequestSubscribeUpdateListScene(){
        request = new SubscribeUpdateListRequest();
        response = new SubscribeUpdateListResponseParser();
    }

    @Override
    public int getOP() {
        return 5651;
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
     * Returns 0 like the update-count scene, not the 1 most sibling scenes return. Changing it
     * makes this scene differ from that group.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
