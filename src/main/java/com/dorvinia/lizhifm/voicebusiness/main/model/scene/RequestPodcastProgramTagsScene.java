/*
 * Overrides the four SceneReqResp hooks for the podcast program tags call. getOP returns a
 * constant code and getUri returns null. The request and parser hooks return final fields instead
 * of fresh objects, so every call shares the same pair.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastProgramTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastProgramTagsRequest;

/**
 * Operation 5720: a PodcastProgramTagsRequest sent, its reply parsed by PodcastProgramTagsScene. Both are made once, with the scene.
 */
public class RequestPodcastProgramTagsScene extends SceneReqResp {

    private final PodcastProgramTagsRequest requestPack = new PodcastProgramTagsRequest();
    private final PodcastProgramTagsScene responsePack = new PodcastProgramTagsScene();

    @Override
    public int getOP() {
        return 5720;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    /**
     * This returns one parser for every call, so a parsed reply stays held by the scene.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
