/*
 * Wires the gift activity request to its response parser for the scene framework. The constructor
 * creates one LiveGiftActivityRequest and one GiftActivityResponse. The base class obtains them
 * through createRequestPacket and createResponseParser, and sends them under op 4694. After a
 * reply, getResponseData exposes the parsed protobuf message for IBaseLiveResponse callers.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftActivityRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiftActivityResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveGiftActivityScene extends SceneReqResp implements IBaseLiveResponse {

    /**
     * Created once per scene and returned on every createRequestPacket call, so the same object is
     * reused if the scene is sent more than once.
     */
    private LiveGiftActivityRequest request;
    private GiftActivityResponse response;

    public LiveGiftActivityScene() {
        this.request = new LiveGiftActivityRequest();
        this.response = new GiftActivityResponse();
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public ProtoScene buildResponse() {
        return this.getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return this.getResponseModel();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        return getActivity();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int getOP() {
        return 4694;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    /**
     * The cast assumes the base returns the GiftActivityResponse parser; any other type would
     * throw ClassCastException.
     */
    public GiftActivityResponse getResponseModel() {
        return (GiftActivityResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseLiveGiftActivity getActivity() {
        // Reads the parser's field directly, without going through buildResponse.
        return response.response;
    }
}
