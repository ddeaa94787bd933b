/*
 * Pairs an UpdateGameRoomRequest body with an UpdateGameRoomResponse parser under the fixed op
 * code 4101, with reqRespFlag returning 1.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.network.packets.UpdateGameRoomResponse;

public class StartGameRequest extends SceneReqResp {

    /**
     * Created once per instance, and createRequestPacket returns this same object on every call,
     * so values written into it persist between calls.
     */
    private com.dorvinia.lizhifm.werewolf.network.packets.UpdateGameRoomRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.UpdateGameRoomRequest();
    private UpdateGameRoomResponse responseParser = new UpdateGameRoomResponse();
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
    public int getOP() {
        return 4101;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
