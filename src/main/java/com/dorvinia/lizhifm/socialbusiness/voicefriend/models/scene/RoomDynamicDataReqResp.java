/*
 * Links a room-dynamic-data request packet with its parser under op code 4203. buildResponse and
 * getResponse both return getResponseScene, which casts the base class's built result to the
 * dynamic-data scene. The request and parser objects are each created once per instance and
 * returned on every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetRoomDynamicDataRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.RoomDynamicDataScene;

/**
 * 获取房间动态数据接口
 */
public class RoomDynamicDataReqResp extends SceneReqResp {
    private GetRoomDynamicDataRequest requestPacket = new GetRoomDynamicDataRequest();
    /**
     * The same parser instance is handed to the base class on every call to createResponseParser.
     */
    private RoomDynamicDataScene scenePacket = new RoomDynamicDataScene();

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        return 4203;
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

    /**
     * A built response of another type makes the cast throw ClassCastException. Null passes
     * through.
     */
    public RoomDynamicDataScene getResponseScene() {
        return (RoomDynamicDataScene) super.buildResponse();
    }
}
