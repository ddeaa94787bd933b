/*
 * Sends a gift activity query: the constructor writes the activity id into the request obtained
 * from getRequest, and createScene supplies a new LiveGiftActivityScene as the protocol object.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftActivityRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene.LiveGiftActivityScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class GiftActivityScene extends BaseLiveScene {

    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }

    public GiftActivityScene(long activity) {

        // The cast fails with ClassCastException unless getRequest yields a
        // LiveGiftActivityRequest.
        LiveGiftActivityRequest request = (LiveGiftActivityRequest) getRequest();
        request.activityId   = activity;
    }

    protected LiveGiftActivityScene createProtocol() {
        return new LiveGiftActivityScene();
    }
}
