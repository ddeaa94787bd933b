/*
 * Keeps the radio id and paging window from the constructor and writes them into the request
 * packet only when getSceneType runs, just before dispatch. Changes to the public fields after
 * construction therefore still reach the packet. onResponse passes the error values to endCallback
 * without looking at the reply.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.RadioPropRankDetailRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes2.RadioPropRankDetailReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Requests one page of the gift rank detail of a radio (op 162); the end listeners read the
 * RadioPropRankDetailScene response from request.
 */
public class ITRequestRadioPropRankDetailScene extends NetScene implements ResponseHandle {
    public RadioPropRankDetailReqResp request;
    public long radioId;
    public int start;
    public int limit;

    public ITRequestRadioPropRankDetailScene(long radioId, int start, int limit) {
        this.radioId = radioId;
        this.start = start;
        this.limit = limit;
        this.request = new RadioPropRankDetailReqResp();
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        // The cast assumes buildRequest yields a RadioPropRankDetailRequest, which is the type
        // this ReqResp's createRequestPacket returns.
        RadioPropRankDetailRequest packet = (RadioPropRankDetailRequest) request.buildRequest();
        packet.radioId = radioId;
        packet.start = start;
        packet.limit = limit;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
