/*
 * Live scene backed by a UserAvatarsResponse. Unlike PkInfoScene and PkRankOperationScene, it
 * writes nothing into the request and leaves the AvatarsRequest as created.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.response.UserAvatarsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class UserAvatarsScene extends BaseLiveScene {


    @Override
    protected SceneReqResp createScene() {
        return newResponse();
    }

    protected UserAvatarsResponse newResponse() {
        return new UserAvatarsResponse();
    }
}
