/*
 * Overrides the four SceneReqResp hooks for the podcast home card data list call. getOP returns a
 * constant code and getUri returns null. The factory hooks return final fields instead of building
 * objects, so all calls reuse the same request and the same parser.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastHomeCardDataListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastHomeCardDataListRequest;

/**
 * Operation 5721: a PodcastHomeCardDataListRequest sent, its reply parsed by PodcastHomeCardDataListScene. Both are made once, with the scene.
 */
public class RequestPodcastHomeCardDataListScene extends SceneReqResp {

    private final PodcastHomeCardDataListRequest requestPack = new PodcastHomeCardDataListRequest();
    private final PodcastHomeCardDataListScene responsePack = new PodcastHomeCardDataListScene();

    @Override
    public int getOP() {
        return 5721;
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
     * The parser is the held field, so a reply parsed into it can be read back from this scene
     * after any call.
     */
    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }
}
