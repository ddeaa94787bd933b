/*
 * Requests one page of users who liked a trend. The constructor keeps trendId, count and
 * timeStamp; getSceneType writes them into the TrendLikeUsersPacket as trendId, pageSize and
 * lastId and dispatches the task with this scene as handler. onResponse reads the reply's rcode
 * but stores nothing, and then hands errType, errCode, errMsg and this scene to endCallback.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendLikeUsersPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.TrendLikeUsersTask;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TrendLikeUsersScene extends NetScene implements ResponseHandle {

    public TrendLikeUsersTask request;

    private long trendId;
    private int count;
    private long timeStamp;

    public TrendLikeUsersScene(long trendId, int count, long timeStamp) {
        request = new TrendLikeUsersTask();
        this.trendId = trendId;
        this.count = count;
        this.timeStamp = timeStamp;
        LogUtils.debug("ITRequestTrendLikeUsersScene trendId=%s,count=%s,timeStamp=%s", trendId, count, timeStamp);
    }

    @Override
    public int getSceneType() {
        // The packet is filled at dispatch time, so it carries the field values as they are when
        // getSceneType is called.
        TrendLikeUsersPacket packet = (TrendLikeUsersPacket) request.getRequest();
        packet.trendId = trendId;
        packet.pageSize = count;
        packet.trendId = trendId;
        packet.lastId = timeStamp;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestTrendLikeUsersScene errType=%s,errCode=%s",errType,errCode);
        // Only errType 0 with a response reads the reply, and no branch caches or saves data;
        // endCallback runs in every case.
        if (errType == 0 && resp!=null) {
            com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendLikeUsersScene sceneResponse = (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendLikeUsersScene) resp.getResponse();
            LZCommonBusinessPtlbuf.ResponseTrendLikeUsers responseTrendLikeUsers = sceneResponse.response24;
            if (responseTrendLikeUsers != null) {
                int rCode = responseTrendLikeUsers.getRcode();
                switch (rCode) {
                    case 0:
                        break;
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }

}
