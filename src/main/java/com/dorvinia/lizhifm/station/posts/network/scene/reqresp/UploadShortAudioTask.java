/*
 * Binds op code 5689 to an UploadShortAudioRequest and a response scene, both created once in the
 * constructor. buildResponse and getResponse both route through getResult, which takes the base
 * class's response and casts it to the scene type.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.reqresp;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.posts.network.scene.clientpackets.UploadShortAudioRequest;
import com.dorvinia.lizhifm.station.posts.scene.UploadShortAudioScene;

public class UploadShortAudioTask extends SceneReqResp {

    private UploadShortAudioRequest request;
    private UploadShortAudioScene result;

    public UploadShortAudioTask() {
        request = new UploadShortAudioRequest();
        result = new UploadShortAudioScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getResult();
    }

    @Override
    public NetResponse getResponse() {
        return getResult();
    }

    @Override
    public int getOP() {
        return 5689;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return result;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public UploadShortAudioScene getResult() {
        // This must call super, since the overridden buildResponse would recurse back into
        // getResult. The cast throws ClassCastException if the base returns another type.
        return (UploadShortAudioScene) super.buildResponse();
    }
}
