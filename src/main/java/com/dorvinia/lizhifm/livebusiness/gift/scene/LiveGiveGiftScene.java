/*
 * Wires the give-gift request to its parser under op 4689. The constructor builds one
 * LiveGiveGiftRequest and one GiveGiftResponse, and the base class pulls them through
 * createRequestPacket and createResponseParser. Unlike most scenes here, reqRespFlag returns 0.
 * IBaseLiveResponse callers get the parsed protobuf reply through getResponseData.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiveGiftRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiveGiftResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveGiveGiftScene extends SceneReqResp implements IBaseLiveResponse {
    /**
     * Single request instance; createRequestPacket returns it on every call.
     */
    private LiveGiveGiftRequest request;
    private GiveGiftResponse response;

    public LiveGiveGiftScene() {
        this.request = new LiveGiveGiftRequest();
        this.response = new GiveGiftResponse();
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
        return getGiveGiftResponse();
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
        return 4689;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public GiveGiftResponse getResponseModel() {
        // The cast holds only if the base returns the GiveGiftResponse parser supplied above.
        return (GiveGiftResponse) super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseLiveGiveGift getGiveGiftResponse() {
        // Reads the parser's field directly rather than through buildResponse.
        return response.response;
    }
}
