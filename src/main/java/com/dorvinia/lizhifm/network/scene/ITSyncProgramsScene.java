/*
 * Sends a list of program ids to the server in a SyncProgramsRequest and passes the error values
 * from the response to the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.SyncProgramsRequest;
import com.dorvinia.lizhifm.network.request2.SyncProgramsReqResp;
import com.dorvinia.lizhifm.network.response.SyncProgramsResponse;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class ITSyncProgramsScene extends NetScene implements ResponseHandle {

    public SyncProgramsReqResp request = new SyncProgramsReqResp();
    private List<Long> programIds;

    public ITSyncProgramsScene(List<Long> programIds) {
        this.programIds = programIds;
        // Calling toString here means a null list fails at construction, before anything is sent.
        LogUtils.debug("ITSyncProgramsScene programIds=%s",programIds.toString());
    }

    @Override
    public int getSceneType() {
        ((SyncProgramsRequest) request.buildRequest()).programIds = programIds;
        // The packet is given the same list object, so any change to the list before dispatch
        // changes what is sent.
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {

        LogUtils.debug("ITSyncProgramsScene onResponse errType=%s,errCode=%s,packet=%s", errType, errCode,
                packet);
        if (errType == 0 && packet != null) {
            LZRadioOptionsPtlbuf.ResponseSyncPrograms response = ((SyncProgramsResponse) request.buildResponse()).responseSyncPrograms;
            if (response != null && response.hasRcode() && response.getRcode() == 0 && response.getPropertiesCount() > 0) {
            }

        }
        // Reached on every path with the network error values unchanged.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
