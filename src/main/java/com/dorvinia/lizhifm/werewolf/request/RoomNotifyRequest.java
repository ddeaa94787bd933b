/*
 * Pairs a SendGameEmotionRequest body with a SendGameEmotionResponse parser, returns reqRespFlag 0
 * and leaves getOP to subclasses. RoomNotifyScene derives the op from seatIndex through
 * GameCodeMapper.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.network.packets.SendGameEmotionResponse;

public abstract class RoomNotifyRequest extends SceneReqResp {
    /**
     * One body per instance, returned on every createRequestPacket call, so the ids
     * RoomNotifyScene writes are the ones dispatched.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.SendGameEmotionRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.SendGameEmotionRequest();
    private SendGameEmotionResponse responseParser = new SendGameEmotionResponse();
    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestBody;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
