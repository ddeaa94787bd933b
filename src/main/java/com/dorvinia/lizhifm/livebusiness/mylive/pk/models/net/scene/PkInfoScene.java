package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkInfoRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response.PkInfoResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class PkInfoScene extends BaseLiveScene {

    /**
     * The cast assumes getRequest comes from the PkInfoResponse made in createScene. userId is
     * written once, here, before any dispatch.
     */
    public PkInfoScene(long userId) {
        PkInfoRequest requestModel = (PkInfoRequest) getRequest();
        requestModel.userId = userId;
    }

    @Override
    protected SceneReqResp createScene() {
        return newResponse();
    }

    /**
     * Protected so a subclass can supply its own response.
     */
    protected PkInfoResponse newResponse() {
        return new PkInfoResponse();
    }
}
