/*
 * Sends a user id through the default children tag scene and passes the outcome to the end
 * callback. The class extends the raw NetScene type, so it declares no response type parameter.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.DefaultChildrenTagRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestDefaultChildrenTagScene;

public class UserIdRequest extends NetScene  implements ResponseHandle {

    /**
     * This id is read only in getSceneType, so it can be changed until dispatch.
     */
    public long userId;

    public UserIdRequest(long userId) {
        this.userId = userId;
        setReqResp(new RequestDefaultChildrenTagScene());
    }

    @Override
    public int getSceneType() {
        // The cast requires the scene to build a DefaultChildrenTagRequest, and userId is copied
        // onto it.
        DefaultChildrenTagRequest request = (DefaultChildrenTagRequest) reqResp.buildRequest();
        request.userId = userId;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // The reply is forwarded as is, with no success check here.
        endCallback.end(errType, errCode, msg, this);
    }
}
