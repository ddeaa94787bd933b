/*
 * Fetches one page of shares of a trend and keeps them in the SortedTrendCache singleton under
 * trendId. The constructor stores the arguments; getSceneType sends trendId, count and timeStamp
 * as trendId, pageSize and lastId and dispatches the task with this scene as handler. freshType is
 * never put in the packet; it only decides, when the reply arrives, whether the cached shares are
 * cleared first. After an errType 0 reply with rcode 0 the new shares are converted and added, and
 * endCallback runs whatever the result.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.cache.SortedTrendCache;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendShareListPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.TrendShareListTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendShareListScene extends NetScene implements ResponseHandle {

    public TrendShareListTask request;

    private long trendId;
    private int count;
    private long timeStamp;
    private int freshType;

    public TrendShareListScene(long trendId, int count, long timeStamp, int freshType) {
        request = new TrendShareListTask();
        this.trendId = trendId;
        this.count = count;
        this.timeStamp = timeStamp;
        this.freshType = freshType;
        LogUtils.debug("ITRequestTrendShareListScene trendId=%s,count=%s,timeStamp=%s", trendId, count, timeStamp);
    }

    @Override
    public int getSceneType() {
        TrendShareListPacket packet = (TrendShareListPacket) request.getRequest();
        packet.trendId = trendId;
        packet.pageSize = count;
        packet.lastId = timeStamp;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestTrendShareListScene errType=%s,errCode=%s",errType,errCode);
        // Any errType other than 0, or a missing response, leaves the cache unchanged.
        if (errType == 0 && resp!=null) {
            com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendShareListScene sceneResponse = (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendShareListScene) resp.getResponse();
            LZCommonBusinessPtlbuf.ResponseTrendShareList reponseTrendShareList = sceneResponse.response26;
            if (reponseTrendShareList != null) {
                int rCode = reponseTrendShareList.getRcode();
                switch (rCode) {
                    case 0:
                        int transactionBeginSafe = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                        // With freshType 1 the earlier shares for this trend are dropped, so the
                        // page replaces the list; any other value appends to it.
                        if (freshType == 1) {
                            SortedTrendCache.getInstance().clear(trendId);
                        }
                        if (reponseTrendShareList.getTrendShareListCount() > 0) {
                            List<TrendShare> tmps = new ArrayList<>();
                            // Each protobuf share is wrapped in a TrendShare, and its content is
                            // logged at debug level before it is added.
                            for (LZModelsPtlbuf.trendShare trendShare : reponseTrendShareList.getTrendShareListList()) {
                                TrendShare tmp = new TrendShare(trendShare);
                                LogUtils.debug("share content=%s",tmp.content);
                                tmps.add(tmp);
                            }
                            SortedTrendCache.getInstance().putTrends(trendId, tmps);
                            // The cursor is set to this page's share count, e.g. 10 for ten
                            // shares; an empty page leaves both the cache and the cursor as they
                            // were.
                            SortedTrendCache.getInstance().setCursor(trendId, reponseTrendShareList.getTrendShareListCount());
                        }
                        AppDbManager.getInstance().getDatabase().getSqlDB().setTransactionSuccessful(transactionBeginSafe);
                        AppDbManager.getInstance().getDatabase().getSqlDB().endTransaction(transactionBeginSafe);
                        break;
                }

            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }

}
