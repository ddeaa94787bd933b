/*
 * Gives the base class operation code 5657, a null URI, response flag 1 and one
 * PodcastVoiceCardsRequest with its PodcastVoiceCardsResponseParser, both made in the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.PodcastVoiceCardsRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.PodcastVoiceCardsResponseParser;

public class RequestPodcastVoiceCardsScene extends SceneReqResp {

    /**
     * Assigned only in the constructor, and createRequestPacket returns this exact object, so
     * fields a caller sets on it are what the base class receives.
     */
    private PodcastVoiceCardsRequest request;
    private PodcastVoiceCardsResponseParser response;

    public RequestPodcastVoiceCardsScene(){
        request = new PodcastVoiceCardsRequest();
        response = new PodcastVoiceCardsResponseParser();
    }

    @Override
    public int getOP() {
        return 5657;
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
