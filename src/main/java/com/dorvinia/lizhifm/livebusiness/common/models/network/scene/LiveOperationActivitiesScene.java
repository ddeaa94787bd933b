/*
 * Requests operation activities for an activity id and type that are set on the public fields
 * before dispatch. No constructor takes them, so both stay 0 if never assigned. The reply is
 * logged with the error status and passed to the end callback untouched.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveOperationActivitiesProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveOperationActivitiesRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

//活动
public class LiveOperationActivitiesScene extends NetScene implements ResponseHandle {

    public LiveOperationActivitiesProtocol packet = new LiveOperationActivitiesProtocol();
    public static int STATUS_NONE = 0;
    public static int STATUS_ACTIVE = 1;

    /**
     * Both fields are read only when getSceneType runs, so they must be assigned before dispatch.
     */
    public long activityId;
    public int  activityType;


    @Override
    public int getSceneType() {
        LiveOperationActivitiesRequest req = (LiveOperationActivitiesRequest) packet.buildRequest();
        req.liveId = this.activityId;
        req.type = this.activityType;
        return dispatch(packet, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }


    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        LogUtils.info("ITReqRespLiveOperationActivities onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                errType, errCode, errMsg, response);
        endCallback.end(errType, errCode, errMsg, this);
    }
}
