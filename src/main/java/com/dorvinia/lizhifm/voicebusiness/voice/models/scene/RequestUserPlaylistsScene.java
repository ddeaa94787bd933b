package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.UserPlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.UserPlaylistsRequest;

/**
 * Scene for operation 5635. One UserPlaylistsRequest and one UserPlaylistsScene exist per
 * instance, and both factory methods return them on every call.
 */
public class RequestUserPlaylistsScene extends SceneReqResp
{

    private UserPlaylistsRequest request;
    private UserPlaylistsScene response;

    public RequestUserPlaylistsScene()
    {
        request = new UserPlaylistsRequest();
        response = new UserPlaylistsScene();
    }

    @Override
    public int getOP()
    {
        return 5635;
    }

    @Override
    public String getUri()
    {
        // Null URI, so only the operation code identifies this scene.
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket()
    {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser()
    {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
