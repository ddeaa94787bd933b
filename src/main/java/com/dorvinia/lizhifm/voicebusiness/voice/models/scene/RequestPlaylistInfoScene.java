package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PlaylistInfoRequest;

/**
 * Pairs a PlaylistInfoRequest with a PlaylistInfoScene parser under operation 5634.
 */
public class RequestPlaylistInfoScene extends SceneReqResp {

    /**
     * Both objects are built once in the constructor. Each create call hands back the same
     * objects, never new ones.
     */
    private PlaylistInfoRequest requestPack;
    private PlaylistInfoScene responsePack;

    public RequestPlaylistInfoScene() {
        requestPack = new PlaylistInfoRequest();
        responsePack = new PlaylistInfoScene();
    }

    @Override
    public int getOP() {
        return 5634;
    }

    /**
     * This scene has no URI. The method always returns null.
     */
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

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
