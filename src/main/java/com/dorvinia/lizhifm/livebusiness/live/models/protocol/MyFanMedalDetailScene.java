/*
 * Requests the detail of one fan medal through the SceneReqResp base. The constructor makes the
 * request packet and response parser once, and the create methods hand them to the base.
 * buildResponse and getResponse both return the parser's own type by casting the base's built
 * response.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.live.models.request.MyFanMedalDetailRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 我的一枚粉丝勋章的明细
 */

public class MyFanMedalDetailScene extends SceneReqResp {
    private MyFanMedalDetailRequest request;
    private com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalDetailScene response;

    public MyFanMedalDetailScene() {
        request = new MyFanMedalDetailRequest();
        response = new com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalDetailScene();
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
    public int getOP() {
        // Operation code unique among the scenes in this package.
        return 4753;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    public com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalDetailScene getTypedResponse() {
        // super.buildResponse is required here because this class's buildResponse delegates back
        // to this method and would otherwise loop.
        return (com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalDetailScene) super.buildResponse();
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
