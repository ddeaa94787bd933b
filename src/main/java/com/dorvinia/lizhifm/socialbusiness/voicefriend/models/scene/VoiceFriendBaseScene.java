/*
 * Abstract base that leaves only the op code to subclasses and fixes everything else: a null URI,
 * flag 1, and a game-emotion-list request packet with its matching parser. Both packets are
 * created in the constructor and held in private fields. A subclass therefore cannot swap them,
 * and every subclass sends and parses these same packet types under its own op code.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetGameEmotionListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.GameEmotionListScene;

/**
 * 基类
 */

public abstract class VoiceFriendBaseScene extends SceneReqResp {

    private GetGameEmotionListRequest requestPacket;
    private GameEmotionListScene scenePacket;

    /**
     * Runs before any subclass constructor body, so both packets exist before the base class can
     * ask for them.
     */
    public VoiceFriendBaseScene() {
        requestPacket = new GetGameEmotionListRequest();
        scenePacket = new GameEmotionListScene();
    }

    /**
     * Redeclared abstract so each concrete subclass must supply its own op code.
     */
    @Override
    public abstract int getOP();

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
