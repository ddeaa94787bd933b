package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.TransactionRecordsReqResp;

/**
 * Scene for a TransactionRecordsReqResp request. The public fields are copied into the request packet only when
 * the scene runs, so later changes to them are what get sent. That includes sessionId, which the
 * constructor never sets.
 */
public class SyncTaskScene extends NetScene implements ResponseHandle {

    public TransactionRecordsReqResp request = new TransactionRecordsReqResp();

    public int flag;
    public int status;
    public int mode;
    public String content;
    public long sessionId;

    public SyncTaskScene(int flag, int status, int mode, String content) {
        this.flag = flag;
        this.status = status;
        this.mode = mode;
        this.content = content;
    }

    /**
     * Only a flag of exactly 1 counts as set; 0, 2 or negative values do not.
     */
    public boolean isFlagSet() {
        return flag == 1;
    }

    @Override
    public int getSceneType() {
        request.request.status = status;
        request.request.content = content;
        request.request.flag = flag;
        request.request.sessionId = sessionId;
        request.request.mode = mode;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
