/*
 * Pairs a SyncCallRequest packet with its response parser under command 548; SyncCallTask fills in
 * the call ids and sync time, then dispatches the scene.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.livetalk.request.SyncCallRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SyncCallScene extends SceneReqResp {

    public SyncCallScene() {
    }

    /**
     * One instance per scene, and createRequestPacket returns that same instance on every call.
     */
    private SyncCallRequest request = new SyncCallRequest();
    /**
     * Fully qualified because the response class shares this scene's simple name; SyncCallTask
     * casts the response to it to read the returned calls.
     */
    private com.dorvinia.lizhifm.livebusiness.livetalk.response.SyncCallScene responder = new com.dorvinia.lizhifm.livebusiness.livetalk.response.SyncCallScene();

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
        // SyncCallTask.getCmdId also reports this value.
        return 548;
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
