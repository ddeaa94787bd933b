/*
 * Registers a user-group vote request packet and its parser under op code 4196 with the scene
 * request/response base class. Response building is inherited unchanged, so callers receive the
 * base class's untyped result. Each instance owns one request and one parser object and returns
 * them on every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.VoteUserGroupRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoteChatRoomUserGroupScene;

/**
 * 房间用户群组投票接口
 */

public class VoteUserGroupReqResp extends SceneReqResp {
    /**
     * Kept for the life of the object. Anything set on it before one send is still present on the
     * next.
     */
    private VoteUserGroupRequest requestPacket = new VoteUserGroupRequest();
    private VoteChatRoomUserGroupScene scenePacket = new VoteChatRoomUserGroupScene();

    @Override
    public int getOP() {
        // Op code 4196.
        return 4196;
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
