/*
 * Sends one check-jockey request and reports its outcome. The constructor registers the owned
 * scene with the base class. getSceneType dispatches that scene with this task as the response
 * handler. onResponse passes the error triple on to endCallback. Callers read the parsed result
 * through scene.getRankResponse.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps.CheckJockeyScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.CheckJockeyRequest;

public class CheckJockeyTask extends NetScene implements ResponseHandle {
    public CheckJockeyScene scene = new CheckJockeyScene();

    public CheckJockeyTask(){
        setReqResp(scene);
    }

    @Override
    public int getSceneType() {
        CheckJockeyRequest request = (CheckJockeyRequest) scene.buildRequest();
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int operation, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Every outcome, success or error, is forwarded unchanged along with this task.
        // endCallback must therefore be set before the response arrives.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }
}
