/*
 * Requests a page of comment notifications and hands the error fields to endCallback without
 * reading or saving the response. The constructor keeps the three paging values and passes scene
 * to setReqResp. getSceneType copies the values onto the built request and dispatches it.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.CommentNotifysScene;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.CommentNotifysReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GetCommentNotifysScene extends NetScene implements ResponseHandle {
    /**
     * Fetches a page of comment notifications (op 5200): type, value and name go out as start,
     * count and cursor; nothing is written locally on response.
     */
    public CommentNotifysReqResp scene = new CommentNotifysReqResp();

    /**
     * The arguments are stored as given, with no range or null check.
     */
    public GetCommentNotifysScene(int type, int value, String name) {
        this.type = type;
        this.value = value;
        this.name = name;
        // The same scene object is later built and dispatched in getSceneType.
        setReqResp(scene);
    }

    public int type;
    public int value;
    public String name;

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        CommentNotifysScene request = (CommentNotifysScene) scene.buildRequest();
        request.start = type;
        request.count = value;
        request.cursor = name;
        // A null name is sent as a null cursor, since nothing replaces it.
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        // The reply is not parsed here; only errType, errCode and errMsg reach the caller.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
