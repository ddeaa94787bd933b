/*
 * Binds op 5671 to a CheckUploadVoiceStatusRequest and a CheckUploadVoiceStatusScene, and narrows
 * the built response to that scene type. buildResponse and getResponse both route to
 * getResponseScene, which calls the base buildResponse and casts the result, so callers get the
 * concrete scene without casting themselves.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.CheckUploadVoiceStatusRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.CheckUploadVoiceStatusScene;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CheckUploadVoiceStatusReqResp extends SceneReqResp {
    private CheckUploadVoiceStatusRequest request;
    private CheckUploadVoiceStatusScene response;

    public CheckUploadVoiceStatusReqResp() {
        this.request = new CheckUploadVoiceStatusRequest();
        this.response = new CheckUploadVoiceStatusScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        return 5671;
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
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public CheckUploadVoiceStatusScene getResponseScene() {
        // super is required: calling this.buildResponse() would reach the override above, which
        // calls back here and recurses without end. The cast throws ClassCastException if the base
        // returns any other type.
        return (CheckUploadVoiceStatusScene) super.buildResponse();
    }
}
