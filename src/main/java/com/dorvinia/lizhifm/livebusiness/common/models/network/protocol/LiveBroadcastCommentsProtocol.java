/*
 * Wires a LiveBroadcastCommentsRequest packet and a LiveBroadcastCommentsScene parser into
 * SceneReqResp, returning the same instances each time the base asks for them. Both response
 * getters return the base's built response cast to LiveBroadcastCommentsScene through
 * getResponseScene.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveBroadcastCommentsRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveBroadcastCommentsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveBroadcastCommentsProtocol extends SceneReqResp {

    /**
     * Only one packet exists per protocol; createRequestPacket returns this field itself rather
     * than a new object.
     */
    private LiveBroadcastCommentsRequest request = new LiveBroadcastCommentsRequest();
    private LiveBroadcastCommentsScene response = new LiveBroadcastCommentsScene();


    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    /**
     * The code 4642 differs from every other operation code returned in this package.
     */
    @Override
    public int getOP() {
        return 4642;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    /**
     * super is required here, since buildResponse delegates to this method. A base result of
     * another type makes the cast throw ClassCastException, while a null result passes through as
     * null.
     */
    public LiveBroadcastCommentsScene getResponseScene() {
        return (LiveBroadcastCommentsScene) super.buildResponse();
    }
}
