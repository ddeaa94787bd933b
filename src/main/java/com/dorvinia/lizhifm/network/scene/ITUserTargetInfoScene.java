/*
 * Requests a target user's info with paging and sort values and caches the returned user locally.
 * getSceneType copies the scene's fields into the UserTargetInfoRequest packet. onResponse saves
 * the proto user through the user info storage only when errType is 0, a packet arrived and the
 * response carries rcode 0 and a user.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.UserTargetInfoRequest;
import com.dorvinia.lizhifm.network.request2.UserTargetInfoReqResp;
import com.dorvinia.lizhifm.network.response.UserTargetInfoResponse;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ITUserTargetInfoScene extends NetScene implements ResponseHandle {
    public UserTargetInfoReqResp request;
    public long userId;
    public long targetId;
    public int page;
    public int pageSize;
    public int sort;

    public ITUserTargetInfoScene(long userId, long targetId, int page, int pageSize, int sort) {
        this.request = new UserTargetInfoReqResp();
        this.userId = userId;
        this.targetId = targetId;
        this.page = page;
        this.pageSize = pageSize;
        this.sort = sort;
    }

    @Override
    public int getSceneType() {
        (((UserTargetInfoRequest) request.buildRequest())).userId = this.userId;
        (((UserTargetInfoRequest) request.buildRequest())).targetId = this.targetId;
        (((UserTargetInfoRequest) request.buildRequest())).sourceType = this.page;
        (((UserTargetInfoRequest) request.buildRequest())).offset = this.pageSize;
        (((UserTargetInfoRequest) request.buildRequest())).limit = this.sort;
        // The packet fields are written on each run, so later changes to the public fields are
        // what get sent.
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {

        LogUtils.info("ITUserTargetInfoScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, packet);
        if (errType == 0) {
            if (packet != null) {
                // Read from the request object, not from packet; packet only decides whether the
                // response is read.
                LZUserPtlbuf.ResponseUserTargetInfo response = (((UserTargetInfoResponse) request.buildResponse())).responseUserTargetInfo;
                if (response != null && response.hasRcode()) {
                    // A response with no rcode, or with a non-zero one, saves nothing; for
                    // example, rcode 1 skips the save but still ends normally below.
                    if (response.getRcode() == 0) {
                        if (response.hasUser()) {
                            AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveProtoUser(response.getUser());
                        }
                    }
                }
            }
        }

        // Always called with the network error values; whether the user was saved is not reported.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
