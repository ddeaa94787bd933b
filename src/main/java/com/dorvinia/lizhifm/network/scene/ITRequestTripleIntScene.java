/*
 * Requests a page of users for a platform type. The paging values are written straight into the
 * req/resp packet at dispatch time, and the end callback receives the raw status without reading
 * the body.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.PlatformUsersRequest;
import com.dorvinia.lizhifm.network.request2.PlatformUsersReqResp;

public class ITRequestTripleIntScene extends NetScene implements ResponseHandle {

    public PlatformUsersReqResp request;
    private int platformType;
    private int page;
    private int pageSize;

    public ITRequestTripleIntScene(int platformType, int page, int pageSize) {
        request = new PlatformUsersReqResp();
        this.platformType = platformType;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int getSceneType() {
        // Fills the req/resp's packet object directly instead of calling buildRequest as the other
        // scenes do.
        PlatformUsersRequest req = request.packet;
        req.platformType = this.platformType;
        req.page = this.page;
        req.pageSize = this.pageSize;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        // Returns a fixed command id rather than asking the req/resp.
        return 84;
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp scenePtlbuf) {
        // Ends the scene whatever the outcome.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
