/*
 * Pairs a GetUsersWidgetRequest packet with a UsersWidgetScene parser under operation code 4218
 * for the SceneReqResp base. It passes the base's built response through without narrowing it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UsersWidgetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetUsersWidgetRequest;

public class UsersWidgetReqResp extends SceneReqResp {
    private GetUsersWidgetRequest requestPacket = new GetUsersWidgetRequest();
    /**
     * Both fields are created once per instance, so the factory methods return the same packet and
     * parser on every call.
     */
    private UsersWidgetScene responseScene = new UsersWidgetScene();

    @Override
    public NetResponse getResponse() {
        // Returns buildResponse(), which only defers to the base, as an NetResponse. Callers
        // cast it to UsersWidgetScene.
        return buildResponse();
    }

    @Override
    public int getOP() {
        return 4218;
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

    @Override
    public ProtoScene buildResponse() {
        // This adds nothing to the base. Because getResponse routes through it, any change here
        // also alters the NetResponse that callers receive.
        return super.buildResponse();
    }
}
