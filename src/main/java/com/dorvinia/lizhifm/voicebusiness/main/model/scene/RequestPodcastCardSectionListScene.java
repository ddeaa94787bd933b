/*
 * Overrides the four SceneReqResp hooks for the podcast card section list call. getOP gives a
 * fixed code and getUri gives null. The request and parser hooks return final fields, not new
 * objects, so one shared pair serves the scene's whole life.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastCardSectionListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastCardSectionListRequest;

/**
 * Operation 5766: a PodcastCardSectionListRequest sent, its reply parsed by PodcastCardSectionListScene. Both are made once, with the scene.
 */
public class RequestPodcastCardSectionListScene extends SceneReqResp {

    private final PodcastCardSectionListRequest requestPack = new PodcastCardSectionListRequest();
    private final PodcastCardSectionListScene responsePack = new PodcastCardSectionListScene();

    @Override
    public int getOP() {
        return 5766;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Each call returns this same request, so state written to it by one caller is seen by the
     * next.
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
