/*
 * Sends one enter-rank-list-tip request for a given user. The constructor stores the user id and
 * registers the owned scene. getSceneType copies the id into the scene's request packet, then
 * dispatches with this task as handler. onResponse forwards the error triple to endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps.EnterRankListTipScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.EnterRankListTipRequest;

public class EnterRankListTipTask extends NetScene implements ResponseHandle {

    public EnterRankListTipScene scene = new EnterRankListTipScene();
    private long userId;

    public EnterRankListTipTask(long userId) {
        this.userId = userId;
        setReqResp(scene);
    }

    @Override
    public int getSceneType() {
        EnterRankListTipRequest request = (EnterRankListTipRequest) scene.buildRequest();
        // This must happen before dispatch, so that the packet's write method sees the id when it
        // serializes.
        request.userId = userId;

        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int operation, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

}
