package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistCourseBannerScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PlaylistDataRequest;

/**
 * Sends a PlaylistDataRequest but parses the reply with PlaylistCourseBannerScene, under operation
 * 5712.
 */
public class RequestPlaylistCourseBannerScene extends SceneReqResp {

    /**
     * Both objects are built once per instance. Repeated create calls share this state instead of
     * starting fresh.
     */
    private PlaylistDataRequest requestPack;
    private PlaylistCourseBannerScene responsePack;

    public RequestPlaylistCourseBannerScene() {
        requestPack = new PlaylistDataRequest();
        responsePack = new PlaylistCourseBannerScene();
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
    public int getOP() {
        return 5712;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns 1, unlike operation 5637, which uses 0.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
