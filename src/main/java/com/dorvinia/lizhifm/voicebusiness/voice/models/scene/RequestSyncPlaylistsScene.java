package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SyncPlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SyncPlaylistsRequest;

/**
 * Scene for operation 5640. The request and parser are built once per instance, and the factory
 * methods return those same objects on every call rather than fresh ones.
 */
public class RequestSyncPlaylistsScene extends SceneReqResp
{

    private SyncPlaylistsRequest request;
    private SyncPlaylistsScene response;

    public RequestSyncPlaylistsScene()
    {
        request = new SyncPlaylistsRequest();
        response = new SyncPlaylistsScene();
    }

    @Override
    public int getOP()
    {
        return 5640;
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
