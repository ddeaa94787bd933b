/*
 * Supplies the SceneReqResp base with what it needs for one request/response exchange: a request
 * packet, a response parser, an op code, a uri and a flag. The packet and the parser are made once
 * per instance, so reusing the instance reuses the same two objects.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ChatRoomGiftMultipleCountScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomGiftMultipleCountRequest;

/**
 * Op 4219 scene pairing a GetChatRoomGiftMultipleCountRequest with a
 * ChatRoomGiftMultipleCountScene. No response accessor is overridden.
 */
public class ChatRoomGiftMultipleCountReqResp extends SceneReqResp {
    private GetChatRoomGiftMultipleCountRequest requestPacket = new GetChatRoomGiftMultipleCountRequest();
    private ChatRoomGiftMultipleCountScene responseScene = new ChatRoomGiftMultipleCountScene();

    @Override
    protected BaseClientPacket createRequestPacket() {
        // One packet per scene instance, returned unchanged on each call.
        return requestPacket;
    }

    /**
     * The same parser is returned on every call.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responseScene;
    }

    @Override
    public int getOP() {
        return 4219;
    }

    /**
     * Returns null, as the other scenes shown here do.
     */
    @Override
    public String getUri() {
        return null;
    }

    /**
     * Flag 1, the same as the tab-list, group-list and popularity scenes; the chat-room-type scene
     * uses 0.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
