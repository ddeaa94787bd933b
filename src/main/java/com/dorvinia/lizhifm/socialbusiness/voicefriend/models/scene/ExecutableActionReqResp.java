/*
 * Gives the scene request/response base class an executable-action request packet, its parser and
 * op code 4215. buildResponse only defers to the base class, and getResponse returns that untyped
 * result. A caller that wants the action scene type therefore casts it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetExecutableActionRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ExecutableActionScene;

/**
 * 获取可执行动作接口
 */
public class ExecutableActionReqResp extends SceneReqResp {
    /**
     * Both packet fields are built with the object and handed back unchanged by the create methods
     * below.
     */
    private GetExecutableActionRequest requestPacket = new GetExecutableActionRequest();
    private ExecutableActionScene scenePacket = new ExecutableActionScene();

    @Override
    public ProtoScene buildResponse() {
        return super.buildResponse();
    }

    /**
     * Routed through buildResponse, so both methods return the same object.
     */
    @Override
    public NetResponse getResponse() {
        return buildResponse();
    }

    @Override
    public int getOP() {
        return 4215;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return scenePacket;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
