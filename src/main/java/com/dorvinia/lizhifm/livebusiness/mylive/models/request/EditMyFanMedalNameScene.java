/*
 * Sends a request that renames a fan medal. The constructor stores the name and number,
 * getSceneType copies them into the protocol request and dispatches it, and onResponse hands the
 * error type, code and message back through endCallback. Dispatch happens only inside
 * getSceneType, so no response arrives until that method has run.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.EditMyFanMedalNameReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.EditFanMedalNameScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 修改粉丝牌名称
 */
public class EditMyFanMedalNameScene extends NetScene implements ResponseHandle {
    public EditMyFanMedalNameReqResp request;

    public String title;
    public int count;

    /**
     * Only stores the values and creates the request wrapper; nothing is sent until getSceneType
     * is called.
     */
    public EditMyFanMedalNameScene(String name, int count) {
        request = new EditMyFanMedalNameReqResp();
        this.title = name;
        this.count = count;
    }

    @Override
    public int getSceneType() {
        EditFanMedalNameScene scene = (EditFanMedalNameScene) request.buildRequest();
        scene.fanMedalName = title;
        // The count passed to the constructor is sent as the medal id field, not as a quantity.
        scene.medalId = count;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
