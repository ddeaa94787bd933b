package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SyncVoicesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SyncVoicesRequest;

/**
 * Scene for operation 5645. One SyncVoicesRequest and one SyncVoicesScene exist per instance, and
 * both factory methods keep returning those objects rather than new ones.
 */
public class RequestSyncVoicesScene extends SceneReqResp
{
    private SyncVoicesRequest request;
    private SyncVoicesScene response;

    public RequestSyncVoicesScene()
    {
        request = new SyncVoicesRequest();
        response = new SyncVoicesScene();
    }

    @Override
    public int getOP()
    {
        return 5645;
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
