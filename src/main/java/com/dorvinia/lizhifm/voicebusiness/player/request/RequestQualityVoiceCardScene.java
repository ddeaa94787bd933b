/*
 * Gives the base class operation code 5658, a null URI, response flag 1 and one
 * QualityVoiceCardRequest with its QualityVoiceCardResponseParser, both built in the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.QualityVoiceCardRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.QualityVoiceCardResponseParser;

public class RequestQualityVoiceCardScene extends SceneReqResp {

    private QualityVoiceCardRequest request;
    private QualityVoiceCardResponseParser response;

    public RequestQualityVoiceCardScene(){
        request = new QualityVoiceCardRequest();
        response = new QualityVoiceCardResponseParser();
    }

    @Override
    public int getOP() {
        return 5658;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    /**
     * Returns the same parser instance on every call. There is no typed getter, so callers reach
     * it only through the base class's return types.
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
