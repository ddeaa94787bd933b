/*
 * Overrides the four SceneReqResp hooks for the jockey hot voice list call. getOP gives a constant
 * code and getUri gives null. The two factory hooks return final fields instead of fresh objects,
 * so request state and parsed reply are shared across calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.JockeyHotVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyHotVoiceListRequest;

/**
 * Operation 5700: a JockeyHotVoiceListRequest sent, its reply parsed by JockeyHotVoiceListScene. Both are made once, with the scene.
 */
public class RequestJockeyHotVoiceListScene extends SceneReqResp {

    private final JockeyHotVoiceListRequest requestPack = new JockeyHotVoiceListRequest();
    private final JockeyHotVoiceListScene responsePack = new JockeyHotVoiceListScene();

    @Override
    public int getOP() {
        return 5700;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * This returns the held request, not a copy, so state set on it before a call stays on it
     * afterwards.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
