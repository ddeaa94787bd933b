/*
 * Pairs a GetUserDoingThingsRequest packet with a UserDoingThingsScene parser under operation code
 * 1561 for the SceneReqResp base. It exposes the built response only as ProtoScene or NetResponse.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UserDoingThingsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetUserDoingThingsRequest;

public class UserDoingThingsReqResp extends SceneReqResp {
    private GetUserDoingThingsRequest requestPacket = new GetUserDoingThingsRequest();
    /**
     * Both fields are created once per instance, so createRequestPacket and createResponseParser
     * return the same objects on every call.
     */
    private UserDoingThingsScene responseScene = new UserDoingThingsScene();

    @Override
    public NetResponse getResponse() {
        // Widened to NetResponse, so callers expecting a UserDoingThingsScene must cast.
        return buildResponse();
    }

    @Override
    public int getOP() {
        // 1561 stands apart from the 41xx codes returned by the other scene classes in this
        // package.
        return 1561;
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
        return responseScene;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    /**
     * 获取构建的响应数据包对象
     */
    @Override
    public ProtoScene buildResponse() {
        // getResponse calls this override, so whatever it returns is also what getResponse
        // returns.
        return super.buildResponse();
    }
}
