package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PlaylistDataQueryRequest;

/**
 * Sends a PlaylistDataQueryRequest, parsed by PlaylistDataScene, under operation 5638.
 */
public class RequestPlaylistDataScene extends SceneReqResp {

    /**
     * Both objects are created once. The create methods return these exact instances on every
     * call, so state persists between calls.
     */
    private PlaylistDataQueryRequest requestPack;
    private PlaylistDataScene responsePack;

    public RequestPlaylistDataScene() {
        requestPack = new PlaylistDataQueryRequest();
        responsePack = new PlaylistDataScene();
    }

    @Override
    public int getOP() {
        return 5638;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }

    /**
     * Returns 1, like most scenes here.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
