/*
 * Sends a room-host action under operation code 4714, using a FunModeHandleRoomHostRequest packet
 * and a HandleRoomHostResponse parser. Besides the typed getScene path, it implements
 * IBaseLiveResponse. Its getResponseData exposes the protobuf ResponseLiveFunHandleRoomHost, which
 * getRoomHost reads straight from the parser field, bypassing buildResponse.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeHandleRoomHostRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.HandleRoomHostResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * 房主操作
 *
 */
public class FunModeHandleRoomHostScene extends SceneReqResp implements IBaseLiveResponse {
    private FunModeHandleRoomHostRequest request = new FunModeHandleRoomHostRequest();
    private HandleRoomHostResponse response = new HandleRoomHostResponse();

    @Override
    public int getOP() {
        return 4714;
    }

    @Override
    public String getUri() {
        return null;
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
    public int reqRespFlag() {
        return 0;
    }

    public HandleRoomHostResponse getScene() {
        // The superclass call keeps this from recursing, since buildResponse here forwards to
        // getScene.
        return (HandleRoomHostResponse) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getScene();
    }

    @Nullable
    @Override
    public Object getResponseData() {
        // Returns the raw protobuf reply rather than the HandleRoomHostResponse wrapper, so it is
        // null whenever response82 is null.
        return getRoomHost();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseLiveFunHandleRoomHost getRoomHost() {
        // Reads the field of the parser this scene created, the same object createResponseParser
        // hands to the base class. The value is passed through as is, hence @Nullable.
        return response.response82;
    }
}
