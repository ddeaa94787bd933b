/*
 * Binds the use-parcel-item request to an UseParcelItemResponse parser under op 4785, with
 * reqRespFlag 0. Both objects are made once in the constructor and handed to the base class
 * through the factory overrides. getResponseModel casts the built response for callers.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.UseLiveParcelItemRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.UseParcelItemResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UseLiveParcelItemScene extends SceneReqResp {

    /**
     * Held for the scene's lifetime; createRequestPacket returns this same object on every call.
     */
    private UseLiveParcelItemRequest request;
    private UseParcelItemResponse response;

    public UseLiveParcelItemScene() {
        this.request = new UseLiveParcelItemRequest();
        this.response = new UseParcelItemResponse();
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
    public String getUri() {
        return null;
    }

    @Override
    public int getOP() {
        return 4785;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public UseParcelItemResponse getResponseModel() {
        // A ClassCastException follows if the base returns a type other than
        // UseParcelItemResponse.
        return (UseParcelItemResponse) super.buildResponse();
    }
}
