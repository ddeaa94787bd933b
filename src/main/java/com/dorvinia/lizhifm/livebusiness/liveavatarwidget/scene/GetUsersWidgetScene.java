/*
 * Wraps GetUsersWidgetNetScene as the scene the presenter sends. It carries room and user ids,
 * copies them into the request when getSceneType runs, and hands the outcome to its end callback.
 * getCmdId exposes op 0x1300 so listeners can recognize this reply.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.netscene.GetUsersWidgetNetScene;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.request.GetUsersWidgetRequest;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 获取小窗接口
 */
public class GetUsersWidgetScene extends ProtoNetScene implements ResponseHandle {

    public long roomId;

    public List<Long> userIds;


    /**
     * userIds is kept by reference, so changes to the list before sending end up in the request.
     */
    public GetUsersWidgetScene(List<Long> userIds, long roomId) {
        super(new GetUsersWidgetNetScene());
        this.roomId = roomId;
        this.userIds = userIds;
        LogUtils.debug("ITGetUsersWidgetScene = %d, tempUserIds = %s",roomId,userIds);
    }

    @Override
    public int getSceneType() {
        // The request is filled right before dispatch, so the values on the scene at that moment
        // are the ones sent.
        GetUsersWidgetRequest request = (GetUsersWidgetRequest) reqResp.buildRequest();
        request.roomId = roomId;
        request.userIds = userIds;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        // errType and errCode pass through unchanged, and the presenter decides from them whether
        // to read the body.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender(){
        return reqResp.buildResponse();
    }
}
