/*
 * Scene that sends a ClearCharmData packet under operation code 4716 and parses the reply with a
 * ClearCharmResponse. getResponse and buildResponse both forward to getScene, which casts the
 * superclass-built result to ClearCharmResponse.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.ClearCharmData;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.ClearCharmResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 浪漫台 清魅力值
 *
 */
public class FunModeClearCharmScene extends SceneReqResp {
    private ClearCharmData request = new ClearCharmData();
    private ClearCharmResponse response = new ClearCharmResponse();

    @Override
    public int getOP() {
        // Operation code for this scene; no other scene in this package returns 4716.
        return 4716;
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

    public ClearCharmResponse getScene() {
        // Uses super.buildResponse because this class's own buildResponse calls getScene. A
        // ClassCastException results if the base builds anything but a ClearCharmResponse.
        return (ClearCharmResponse) super.buildResponse();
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
