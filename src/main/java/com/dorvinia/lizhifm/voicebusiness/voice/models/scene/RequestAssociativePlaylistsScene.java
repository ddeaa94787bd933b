package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.AssociativePlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.AssociativePlaylistsRequest;

/**
 * Scene for operation 5636. The request and parser are built once in the constructor, so every
 * call to the factory methods below returns that same pair for this instance.
 */
public class RequestAssociativePlaylistsScene extends SceneReqResp
{

    private AssociativePlaylistsRequest request;
    private AssociativePlaylistsScene response;

    public RequestAssociativePlaylistsScene()
    {
        request = new AssociativePlaylistsRequest();
        response = new AssociativePlaylistsScene();
    }

    @Override
    public int getOP()
    {
        return 5636;
    }

    @Override
    public String getUri()
    {
        // No URI is supplied for this operation. The scene is identified only by the code from
        // getOP.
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
