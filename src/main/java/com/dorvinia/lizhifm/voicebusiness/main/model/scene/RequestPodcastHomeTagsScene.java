/*
 * Overrides the four SceneReqResp hooks for the podcast home tags call. getOP gives a fixed code
 * and getUri gives null. The two factory hooks hand back final fields rather than new objects, so
 * one request and one parser are shared.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastHomeTagsScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastHomeTagsRequest;

/**
 * Operation 5696: a PodcastHomeTagsRequest sent, its reply parsed by PodcastHomeTagsScene. Both are made once, with the scene.
 */
public class RequestPodcastHomeTagsScene extends SceneReqResp {

    private final PodcastHomeTagsRequest requestPack = new PodcastHomeTagsRequest();
    private final PodcastHomeTagsScene responsePack = new PodcastHomeTagsScene();

    @Override
    public int getOP() {
        return 5696;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * This returns the field, not a new packet, so earlier state on it is kept.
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
