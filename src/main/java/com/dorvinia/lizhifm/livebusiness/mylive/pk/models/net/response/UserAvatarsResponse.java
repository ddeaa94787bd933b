/*
 * Binds an AvatarsRequest and a LiveUserAvatarsScene parser to command 0x1212 and exposes them
 * through IBaseLiveResponse. UserAvatarsScene creates an instance through newResponse without
 * filling the request. buildResponse, getResponse and getResponseData then all reach the one
 * parser kept in responseModel, the first two through the cast in getScene.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.AvatarsRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.LiveUserAvatarsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UserAvatarsResponse extends SceneReqResp implements IBaseLiveResponse {

    private AvatarsRequest requestModel = new AvatarsRequest();
    private LiveUserAvatarsScene responseModel = new LiveUserAvatarsScene();


    @Override
    public ProtoScene buildResponse() {
        return getScene();
    }

    @Override
    public NetResponse getResponse() {
        return getScene();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        return getUserAvatars();
    }

    @Override
    public int getOP() {
        return 0x1212;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestModel;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseModel;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    public LiveUserAvatarsScene getScene() {
        // The cast holds only while createResponseParser keeps returning a LiveUserAvatarsScene.
        // Changing that parser type breaks getScene and both overrides that call it.
        LiveUserAvatarsScene response = (LiveUserAvatarsScene) super.buildResponse();
        return response;
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseLiveUserAvatars getUserAvatars() {
        // Reads the nullable value straight from the parser field; getResponseData forwards it as
        // a plain Object.
        return responseModel.response139;
    }
}
