/*
 * Requests a page of fan notifications and reports only the error fields to endCallback, storing
 * nothing. The constructor keeps the three paging values and passes scene to setReqResp.
 * getSceneType copies them onto the built request and dispatches it.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.FansNotifysScene;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.FansNotifysReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class GetFansNotifysScene extends NetScene implements ResponseHandle {
    /**
     * Fetches a page of fan notifications (op 5201): type, role and notice go out as start, count
     * and cursor; nothing is stored locally.
     */
    public FansNotifysReqResp scene = new FansNotifysReqResp();

    /**
     * The values are kept unchecked; a null notice goes out as a null cursor.
     */
    public GetFansNotifysScene(int type, int role, String notice) {
        this.type = type;
        this.role = role;
        this.notice = notice;
        setReqResp(scene);
    }

    public int type;
    public int role;
    public String notice;

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        FansNotifysScene request = (FansNotifysScene) scene.buildRequest();
        request.start = type;
        request.count = role;
        request.cursor = notice;
        // The dispatch result is returned as this method's value.
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        // The response data is ignored; the callback gets only the error fields.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
