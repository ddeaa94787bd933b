/*
 * Configures a BaseLiveScene that sends a MyFanMedalsRequest with a page token. The constructor
 * casts the inherited getRequest() result and stores the token. createScene supplies a new
 * MyFanMedalsScene through createProtocol.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.live.models.protocol.MyFanMedalsScene;
import com.dorvinia.lizhifm.livebusiness.live.models.request.MyFanMedalsRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class LiveKeywordScene extends BaseLiveScene {
    public LiveKeywordScene(String pageToken) {
        ((MyFanMedalsRequest) getRequest()).pageToken = pageToken;
    }

    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }


    /**
     * createScene delegates here, so each call returns a new MyFanMedalsScene instance.
     */
    protected MyFanMedalsScene createProtocol() {
        return new MyFanMedalsScene();
    }
}
