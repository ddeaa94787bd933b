/*
 * Sends the follow-tab notify request through the SceneReqResp base and exposes the parsed reply
 * as a FollowTabNotifyScene. The constructor creates one request packet and one parser, which the
 * base obtains through the two create methods. buildResponse and getResponse both route through
 * getTypedResponse.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.live.models.request.FollowTabNotifyMsgRequest;
import com.dorvinia.lizhifm.livebusiness.live.models.response.FollowTabNotifyScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 请求关注标签通知
 *
 */

public class FollowTabNotifyMsgScene extends SceneReqResp {

    private FollowTabNotifyMsgRequest request;
    private FollowTabNotifyScene response;

    public FollowTabNotifyMsgScene() {
        request = new FollowTabNotifyMsgRequest();
        response = new FollowTabNotifyScene();
    }
    /**
     * Operation code distinct from every other scene in this package.
     */
    @Override
    public int getOP() {
        return 4635;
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
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    public FollowTabNotifyScene getTypedResponse() {
        // Uses super to reach the base build step, since going through the overridden
        // buildResponse would loop back here.
        return (FollowTabNotifyScene) super.buildResponse();
    }
}
