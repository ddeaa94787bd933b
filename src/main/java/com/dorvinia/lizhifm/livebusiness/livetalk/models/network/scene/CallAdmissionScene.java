/*
 * Pairs a CallAdmissionRequest packet with its response parser under command 544, so that
 * CallAdmissionTask can fill in the request and dispatch the scene.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.livetalk.request.CallAdmissionRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CallAdmissionScene extends SceneReqResp {

    public CallAdmissionScene() {
    }

    /**
     * Created once per scene; CallAdmissionTask casts the scene's built request to this type and
     * sets mode and liveId before dispatch.
     */
    private CallAdmissionRequest request = new CallAdmissionRequest();
    /**
     * Fully qualified because the response class has the same simple name as this scene.
     */
    private com.dorvinia.lizhifm.livebusiness.livetalk.response.CallAdmissionScene responder = new com.dorvinia.lizhifm.livebusiness.livetalk.response.CallAdmissionScene();

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the same instance on every call rather than a new packet.
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.responder;
    }

    @Override
    public int getOP() {
        // CallAdmissionTask.getCmdId returns this value, so both always report the same command.
        return 544;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
