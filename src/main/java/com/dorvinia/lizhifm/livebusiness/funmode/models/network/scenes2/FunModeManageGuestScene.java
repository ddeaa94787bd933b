/*
 * Scene that sends a FunModeManageGuestRequest under operation code 4705 and reads the reply into
 * a ManageGuestResponse. That reply is reached through getScene, which getResponse and
 * buildResponse both call.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeManageGuestRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.ManageGuestResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 房间 打开关闭排麦开关、房间排麦管理接口
 *
 */
public class FunModeManageGuestScene extends SceneReqResp {
    /**
     * One request and one parser per scene instance. Nothing reassigns them, so
     * createRequestPacket and createResponseParser keep returning the same objects.
     */
    private FunModeManageGuestRequest request = new FunModeManageGuestRequest();
    private ManageGuestResponse response = new ManageGuestResponse();

    @Override
    public int getOP() {
        return 4705;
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
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public ManageGuestResponse getScene() {
        // Calls the superclass so that the overriding buildResponse, which calls this method, is
        // not re-entered.
        return (ManageGuestResponse) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getScene();
    }
}
