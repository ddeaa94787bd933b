/*
 * Sends a user-management operation that names an acting id, an operation code, a target user and
 * a role flag, then logs the outcome and passes it to the end callback. Nothing from the reply is
 * parsed here, so it stays in packet.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.ManageUserProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.ManageUserRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ManageUserScene extends NetScene implements ResponseHandle {

    public ManageUserProtocol packet = new ManageUserProtocol();

    public long    userId;
    public int     operation;
    public long    targetId;
    public int     flag;

    /**
     * All four values are stored as given, and they are copied into the request only when
     * getSceneType runs.
     */
    public ManageUserScene(long userId, int operation, long targetId, int flag) {
        this.userId = userId;
        this.operation = operation;
        this.targetId = targetId;
        this.flag = flag;
    }

    @Override
    public int getSceneType() {
        ManageUserRequest req = (ManageUserRequest) packet.buildRequest();
        req.liveId = this.userId;
        req.operation = this.operation;
        req.targetUserId = this.targetId;
        req.role = this.flag;
        return dispatch(packet, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        LogUtils.info("ITManageUserScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                errType, errCode, errMsg, response);
        endCallback.end(errType, errCode, errMsg, this);
    }
}
