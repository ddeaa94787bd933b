/*
 * Sends a switch request through UserSwitchPkReqResp and, on a successful reply that carries a
 * prompt, posts the prompt as a PkPromptEvent on the default EventBus before calling the end
 * callback. getSceneType writes the two constructor values into the request and dispatches with
 * this scene as the handler.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.UserSwitchPkScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.UserSwitchPkReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkPromptEvent;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import org.greenrobot.eventbus.EventBus;

public class PkPromptScene extends NetScene implements ResponseHandle {

    public UserSwitchPkReqResp stateModel = new UserSwitchPkReqResp();
    public int pkId;
    public int type;

    public PkPromptScene(int pkId, int type) {
        this.pkId = pkId;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        UserSwitchPkScene requestModel = (UserSwitchPkScene) stateModel.buildRequest();
        // pkId becomes pkType and type becomes pkState.
        requestModel.pkType = pkId;
        requestModel.pkState = type;
        return dispatch(stateModel, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        // All three checks must pass: errType is 0, resp is non-null and a prompt is present.
        // Otherwise only the end callback runs.
        if (errType == 0 && resp != null && stateModel.getUserSwitchPK().hasPrompt()) {
            EventBus.getDefault().post(new PkPromptEvent(stateModel.getUserSwitchPK().getPrompt()));
        }
        endCallback.end(errType, errCode, errMsg, PkPromptScene.this);
    }

    @Override
    public int getCmdId() {
        return stateModel.getOP();
    }

}
