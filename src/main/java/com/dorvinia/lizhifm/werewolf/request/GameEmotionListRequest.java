/*
 * Pairs a GameEmotionListRequest body with a GetGameEmotionListResponse parser and leaves getOP
 * abstract. GameEmotionListScene can then pick the op code from its game type, while the body and
 * parser stay fixed.
 */
package com.dorvinia.lizhifm.werewolf.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.network.packets.GetGameEmotionListResponse;

public abstract class GameEmotionListRequest extends SceneReqResp {
    private com.dorvinia.lizhifm.werewolf.network.packets.GameEmotionListRequest requestBody = new com.dorvinia.lizhifm.werewolf.network.packets.GameEmotionListRequest();
    private GetGameEmotionListResponse responseParser = new GetGameEmotionListResponse();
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

    /**
     * Abstract so the op code can differ per instance; GameEmotionListScene's subclass maps it
     * from gameType on every call.
     */
    @Override
    public abstract int getOP();

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
