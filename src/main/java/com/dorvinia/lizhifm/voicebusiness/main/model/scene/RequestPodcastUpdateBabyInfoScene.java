/*
 * Overrides the four SceneReqResp hooks for the podcast baby info update call. getOP gives a fixed
 * code and getUri gives null. The two factory hooks return final fields rather than constructing
 * objects, so the request and the parser are each reused across calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastUpdateBabyInfoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastUpdateBabyInfoRequest;

/**
 * Operation 5698: a PodcastUpdateBabyInfoRequest sent, its reply parsed by PodcastUpdateBabyInfoScene. Both are made once, with the scene.
 */
public class RequestPodcastUpdateBabyInfoScene extends SceneReqResp {

    private final PodcastUpdateBabyInfoRequest requestPack = new PodcastUpdateBabyInfoRequest();
    private final PodcastUpdateBabyInfoScene responsePack = new PodcastUpdateBabyInfoScene();

    @Override
    public int getOP() {
        return 5698;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Each call returns this same request, so values set on it before one call remain for the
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
