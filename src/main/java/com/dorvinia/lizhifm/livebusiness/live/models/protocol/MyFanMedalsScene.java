/*
 * Fetches a page of fan medals through the SceneReqResp base and exposes the reply two ways.
 * Through buildResponse and getResponse it comes typed as the response-package MyFanMedalsScene;
 * through getResponseData it comes as the raw protocol ResponseMyFanMedals. The request packet and
 * parser are made once in the constructor and returned by the create methods, so repeated calls
 * see the same objects.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.protocol;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.live.models.request.MyFanMedalsRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 获取我的粉丝勋章列表
 */

public class MyFanMedalsScene extends SceneReqResp implements IBaseLiveResponse {
    private MyFanMedalsRequest request;
    private com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalsScene response;

    public MyFanMedalsScene() {
        request = new MyFanMedalsRequest();
        response = new com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalsScene();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        // Delegates to getFanMedalsResponse; the result may be null, as annotated.
        return getFanMedalsResponse();
    }

    @Override
    public int getOP() {
        return 4752;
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

    public com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalsScene getTypedResponse() {
        // Uses super so the call does not loop through the buildResponse override above.
        return (com.dorvinia.lizhifm.livebusiness.live.models.response.MyFanMedalsScene) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseMyFanMedals getFanMedalsResponse() {
        // Read straight from the parser field response108 rather than through the built response.
        return response.response108;
    }
}
