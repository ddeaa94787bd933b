/*
 * Overrides the four SceneReqResp hooks for the default children tag call. getOP gives a constant
 * code and getUri gives null. The two factory hooks return final fields rather than building
 * objects, so every call shares one request and one parser.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.DefaultChildrenTagScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.DefaultChildrenTagRequest;

/**
 * Operation 5732: a DefaultChildrenTagRequest sent, its reply parsed by DefaultChildrenTagScene. Both are made once, with the scene.
 */
public class RequestDefaultChildrenTagScene extends SceneReqResp {

    private final DefaultChildrenTagRequest requestPack = new DefaultChildrenTagRequest();
    private final DefaultChildrenTagScene responsePack = new DefaultChildrenTagScene();

    @Override
    public int getOP() {
        return 5732;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Each call returns this same request, so any state set on it carries over to later calls.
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
