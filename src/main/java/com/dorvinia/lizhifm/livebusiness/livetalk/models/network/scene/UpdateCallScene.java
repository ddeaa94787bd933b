/*
 * Pairs an UpdateCallRequest packet, which carries a call id and the caller's own call state, with
 * its response parser under command 545.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.livetalk.request.UpdateCallRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UpdateCallScene extends SceneReqResp {

    public UpdateCallScene() {
    }

    /**
     * One instance per scene, and createRequestPacket returns that same instance on every call.
     */
    private UpdateCallRequest request = new UpdateCallRequest();
    /**
     * Fully qualified because the response class has the same simple name as this scene.
     */
    private com.dorvinia.lizhifm.livebusiness.livetalk.response.UpdateCallScene responder = new com.dorvinia.lizhifm.livebusiness.livetalk.response.UpdateCallScene();

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.responder;
    }

    @Override
    public int getOP() {
        // Each call scene in this package has its own command number between 544 and 550.
        return 545;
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
