/*
 * Pairs the parcel item listing request with a ParcelItemsResponse parser under op 4784, with
 * reqRespFlag 0. Both objects are made in the constructor and returned by the factory overrides.
 * getResponseModel gives callers the parse result with its concrete type.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveParcelItemsRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.ParcelItemsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveParcelItemsScene extends SceneReqResp {

    /**
     * One request per scene, returned every time the base asks for the packet.
     */
    private LiveParcelItemsRequest request;
    private ParcelItemsResponse response;

    public LiveParcelItemsScene() {
        this.request = new LiveParcelItemsRequest();
        this.response = new ParcelItemsResponse();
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
        return 4784;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public ParcelItemsResponse getResponseModel() {
        // Throws ClassCastException if the base builds anything other than a ParcelItemsResponse.
        return (ParcelItemsResponse) super.buildResponse();
    }
}
