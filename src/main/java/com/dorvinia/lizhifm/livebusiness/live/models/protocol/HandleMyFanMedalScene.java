/*
 * Sends a fan-medal handling request and exposes its reply in two ways. One is a FanMedalScene
 * through the SceneReqResp build path; the other is the raw protocol response through the
 * IBaseLiveResponse getResponseData hook. The request packet and parser are created once in the
 * constructor and handed to the base by the create methods.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.protocol;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.live.models.request.HandleMyFanMedalRequest;
import com.dorvinia.lizhifm.livebusiness.live.models.response.FanMedalScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 处理粉丝勋章
 */

public class HandleMyFanMedalScene extends SceneReqResp implements IBaseLiveResponse {

    private HandleMyFanMedalRequest request;
    private FanMedalScene response;

    public HandleMyFanMedalScene() {
        request = new HandleMyFanMedalRequest();
        response = new FanMedalScene();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        // Returns the same object as getFanMedalResponse, typed as Object for the interface; it
        // may be null, as annotated.
        return getFanMedalResponse();
    }

    @Override
    public int getOP() {
        return 4754;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public ProtoScene buildResponse() {
        return getTypedResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedResponse();
    }

    public FanMedalScene getTypedResponse() {
        // The super call avoids recursion, because buildResponse above delegates here.
        return (FanMedalScene) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseHandleMyFanMedal getFanMedalResponse() {
        // Reads response106 straight from the parser held by this scene, not from the built
        // response.
        return response.response106;
    }
}
