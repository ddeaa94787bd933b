/*
 * Live scene backed by a PkRankOperationResponse. The constructor writes the given userId into the
 * PkRankRequest it gets from BaseLiveScene, and createScene supplies the response through
 * newResponse.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.request.PkRankRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response.PkRankOperationResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class PkRankOperationScene extends BaseLiveScene {

    public PkRankOperationScene(int userId) {
        PkRankRequest requestModel = (PkRankRequest) getRequest();
        requestModel.userId = userId;
    }

    @Override
    protected SceneReqResp createScene() {
        return newResponse();
    }

    /**
     * Protected so a subclass can supply a different PkRankOperationResponse.
     */
    protected PkRankOperationResponse newResponse() {
        return new PkRankOperationResponse();
    }
}
