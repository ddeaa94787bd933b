/*
 * Sends a type and a keyword through the RequestPodcastUpdateBabyInfoScene held in the public op
 * field. getSceneType writes both into the request and dispatches op. onResponse just calls the
 * end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestPodcastUpdateBabyInfoScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastUpdateBabyInfoRequest;

public class ProgramInfoScene extends NetScene implements ResponseHandle {

    /**
     * getSceneType and getCmdId use this field directly, and the constructor also registers it
     * through setReqResp.
     */
    public RequestPodcastUpdateBabyInfoScene op = new RequestPodcastUpdateBabyInfoScene();
    public int type;
    private String keyword;

    public ProgramInfoScene(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
        setReqResp(op);
    }

    @Override
    public int getSceneType() {
        PodcastUpdateBabyInfoRequest operation = (PodcastUpdateBabyInfoRequest) op.buildRequest();
        // type is sent as babyGender and keyword as babyNickname. For example, (1, "abc") sends
        // babyGender 1 and babyNickname "abc".
        operation.babyGender = type;
        operation.babyNickname = keyword;
        return dispatch(op, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return op.getOP();
    }
}
