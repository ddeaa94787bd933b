/*
 * Asks the server to handle room-host status for a room, built on BaseLiveScene instead of
 * dispatching by hand. The constructor fills the request obtained from getRequest with the room id
 * and an operation code derived from isActive. The concrete request object comes from createScene,
 * which delegates to createRequest.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeHandleRoomHostScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.FunModeHandleRoomHostRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class HandleRoomHostScene extends BaseLiveScene {

    public HandleRoomHostScene(long roomId, boolean isActive) {
        // The cast relies on getRequest returning the object built by FunModeHandleRoomHostScene.
        FunModeHandleRoomHostRequest sceneRequest = (FunModeHandleRoomHostRequest) getRequest();
        sceneRequest.liveId = roomId;
        // 1 when active, 2 otherwise
        sceneRequest.operation = isActive ? 1 : 2;
    }

    /**
     * createScene delegates here, so a subclass can replace the request type by overriding this
     * single method.
     */
    protected FunModeHandleRoomHostScene createRequest() {
        return new FunModeHandleRoomHostScene();
    }

    @Override
    protected SceneReqResp createScene() {
        return createRequest();
    }
}
