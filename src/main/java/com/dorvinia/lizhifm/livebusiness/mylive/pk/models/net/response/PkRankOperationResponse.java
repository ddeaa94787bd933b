/*
 * Binds a PkRankRequest and a LivePkRankOperationScene parser to command 0x1280 and exposes them
 * through IBaseLiveResponse for generic live-scene code. PkRankOperationScene creates an instance
 * through newResponse and sets userId on the request. Afterwards buildResponse, getResponse and
 * getResponseData all lead back to the one parser held in responseModel.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkRankRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.LivePkRankOperationScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class PkRankOperationResponse extends SceneReqResp implements IBaseLiveResponse {

    private PkRankRequest requestModel = new PkRankRequest();
    private LivePkRankOperationScene responseModel = new LivePkRankOperationScene();


    @Override
    public ProtoScene buildResponse() {
        return getScene();
    }

    /**
     * Returns the same cast object as buildResponse, so LivePkRankOperationScene must also be a
     * NetResponse.
     */
    @Override
    public NetResponse getResponse() {
        return getScene();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        return getPkRankOperation();
    }

    @Override
    public int getOP() {
        return 0x1280;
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
        // The flag is 0 here, unlike the 1 returned by PkInfoResponse and UserAvatarsResponse.
        return 0;
    }

    public LivePkRankOperationScene getScene() {
        LivePkRankOperationScene response = (LivePkRankOperationScene) super.buildResponse();
        return response;
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseLivePKRankOperation getPkRankOperation() {
        return responseModel.response138;
    }
}
