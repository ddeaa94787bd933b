package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SearchUserVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SearchUserVoiceRequest;

/**
 * Pairs a SearchUserVoiceRequest with a SearchUserVoiceScene parser under operation 5648.
 */
public class RequestSearchUserVoiceScene extends SceneReqResp {

    /**
     * Both objects are built once in the constructor. The create methods return these same
     * instances rather than new ones on each call.
     */
    private SearchUserVoiceRequest requestPack;
    private SearchUserVoiceScene responsePack;

    public RequestSearchUserVoiceScene(){
        requestPack = new SearchUserVoiceRequest();
        responsePack = new SearchUserVoiceScene();
    }

    @Override
    public int getOP() {
        return 5648;
    }

    /**
     * This scene has no URI. The method always returns null.
     */
    @Override
    public String getUri() {
        return null;
    }


    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
