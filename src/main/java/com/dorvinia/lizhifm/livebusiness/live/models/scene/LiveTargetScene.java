/*
 * Configures a BaseLiveScene that sends a HandleMyFanMedalRequest naming a medal id and an action
 * code. The constructor writes both values into the inherited request, and createScene supplies a
 * new HandleMyFanMedalScene.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.live.models.protocol.HandleMyFanMedalScene;
import com.dorvinia.lizhifm.livebusiness.live.models.request.HandleMyFanMedalRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class LiveTargetScene extends BaseLiveScene {

    public LiveTargetScene(long medalId, int action) {
        // getRequest() is cast to HandleMyFanMedalRequest, so the casts succeed only if it returns
        // that type.
        HandleMyFanMedalRequest request = (HandleMyFanMedalRequest) getRequest();
        request.medalId = medalId;
        request.action = action;
    }

    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }

    /**
     * createScene calls this, so every call yields a fresh HandleMyFanMedalScene.
     */
    protected HandleMyFanMedalScene createProtocol() {
        return new HandleMyFanMedalScene();
    }

}
