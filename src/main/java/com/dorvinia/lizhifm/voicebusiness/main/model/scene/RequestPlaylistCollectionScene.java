/*
 * Overrides the four SceneReqResp hooks for the playlist collection call. getOP returns a constant
 * code and getUri returns null. The two factory hooks hand back final fields instead of
 * constructing objects, so repeated calls see one request and one parser.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PlaylistCollectionScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PlaylistCollectionRequest;

/**
 * Operation 5702: a PlaylistCollectionRequest sent, its reply parsed by PlaylistCollectionScene. Both are made once, with the scene.
 */
public class RequestPlaylistCollectionScene extends SceneReqResp {

    private final PlaylistCollectionRequest requestPack = new PlaylistCollectionRequest();
    private final PlaylistCollectionScene responsePack = new PlaylistCollectionScene();

    @Override
    public int getOP() {
        return 5702;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * No new packet is made here, so whatever was set on requestPack is what each call returns.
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
