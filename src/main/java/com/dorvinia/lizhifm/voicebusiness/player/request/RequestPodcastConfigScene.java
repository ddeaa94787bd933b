/*
 * Gives the base class operation code 5730, a null URI, response flag 1 and a request/parser pair
 * built once in the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.PodcastConfigRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.PodcastConfigResponseParser;

public class RequestPodcastConfigScene extends SceneReqResp {

    private PodcastConfigRequest request;
    private PodcastConfigResponseParser response;

    public RequestPodcastConfigScene(){
        request = new PodcastConfigRequest();
        response = new PodcastConfigResponseParser();
    }

    @Override
    public int getOP() {
        return 5730;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the constructor's instance on every call rather than a fresh packet, so anything a
     * caller writes into it stays in place.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    /**
     * There is no typed getter here, so callers see this parser only through the base class's
     * return types.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
