/*
 * Binds a PkInfoRequest and a LivePkInfoScene parser to command 0x1281, and also exposes the
 * result through IBaseLiveResponse so generic live-scene code can fetch the parser or the decoded
 * protobuf without knowing this type. PkInfoScene creates an instance through newResponse and
 * fills requestModel through the base class. The typed getters below read the same parser
 * instance.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkInfoRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.scene.LivePkInfoScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class PkInfoResponse extends SceneReqResp implements IBaseLiveResponse {

    private PkInfoRequest requestModel = new PkInfoRequest();
    private LivePkInfoScene responseModel = new LivePkInfoScene();


    /**
     * Routes through getScene, so the base result comes back already cast to LivePkInfoScene.
     */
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
        return getPkInfo();
    }

    @Override
    public int getOP() {
        return 0x1281;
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

    public LivePkInfoScene getScene() {
        LivePkInfoScene response = (LivePkInfoScene) super.buildResponse();
        return response;
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseLivePKInfo getPkInfo() {
        // Reads the parser field directly rather than through buildResponse. The value is marked
        // nullable, so callers of this method and of getResponseData must check for null.
        return responseModel.response137;
    }
}
