/*
 * Scene that sends a FunModeLikeMomentSelectGuestRequest under operation code 4708 and parses the
 * answer with a LikeMomentSelectGuestResponse. The overridden getResponse and buildResponse both
 * resolve to getScene, so every one of those paths yields the same typed reply object.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeLikeMomentSelectGuestRequest;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses.LikeMomentSelectGuestResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * 心动一分钟 提交选择的列表
 *
 */
public class FunModeLikeMomentSelectGuestScene extends SceneReqResp {
    private FunModeLikeMomentSelectGuestRequest request = new FunModeLikeMomentSelectGuestRequest();
    private LikeMomentSelectGuestResponse response = new LikeMomentSelectGuestResponse();

    @Override
    public int getOP() {
        // Fixed code 4708; no other scene in this package uses it.
        return 4708;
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

    public LikeMomentSelectGuestResponse getScene() {
        // Explicit super call: the local buildResponse delegates here, so calling it would loop.
        // The cast fails if the built object is not a LikeMomentSelectGuestResponse.
        return (LikeMomentSelectGuestResponse) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getScene();
    }
}
