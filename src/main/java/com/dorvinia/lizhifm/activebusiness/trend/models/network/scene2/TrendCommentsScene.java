/*
 * Fetches one page of comments for a trend and stores what comes back. The constructor only
 * records the paging arguments; getSceneType copies them into the TrendCommentsPacket held by
 * request and dispatches it with this scene as handler, and onResponse then reads the parsed reply
 * from the response object. On success the trend itself is written to one of two storages, and the
 * regular and top comment lists go into the TrendCache singleton under trendId. endCallback
 * reports the outcome at the end of onResponse, whether or not anything was stored.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.cache.TrendCache;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendCommentsPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.TrendCommentsTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.ArrayList;
import java.util.List;

public class TrendCommentsScene extends NetScene implements ResponseHandle {

    /**
     * Task whose request packet is filled in at dispatch time and whose operation code getCmdId
     * returns.
     */
    public TrendCommentsTask request;

    private boolean isFriend;
    private long userId;
    private long trendId;
    private int count;
    private int freshType;
    private long timeStamp;
    private int rFlag;

    public TrendCommentsScene(boolean isFriend, long userId, long trendId, int count, int freshType,
                              long timeStamp, int rFlag) {
        request = new TrendCommentsTask();
        this.isFriend = isFriend;
        this.userId = userId;
        this.trendId = trendId;
        this.count = count;
        this.freshType = freshType;
        this.timeStamp = timeStamp;
        this.rFlag = rFlag;
        LogUtils.debug("ITRequestTrendCommentsScene isFriend=%s,userId=%s,trendId=%s,count=%s,freshType=%s,timeStamp=%s,rFlag=%s",
                isFriend, userId, trendId, count, freshType, timeStamp, rFlag);
    }

    @Override
    public int getSceneType() {
        // The fields are copied here rather than in the constructor, so the packet carries
        // whatever the fields hold when the scene is dispatched; freshType becomes the page index
        // and timeStamp the last comment id.
        TrendCommentsPacket packet = (TrendCommentsPacket) request.getRequest();
        packet.trendId = trendId;
        packet.pageIndex = freshType;
        packet.lastCommentId = timeStamp;
        packet.pageSize = count;
        packet.commentType = rFlag;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestTrendCommentsScene errType=%s,errCode=%s",errType,errCode);
        // Replies with errType 0 or 4 are both processed, as long as a response object exists; any
        // other errType goes straight to the callback.
        if ((errType == 0
                || errType == 4) && resp!=null) {
            com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendCommentsScene sceneResponse = (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendCommentsScene) resp.getResponse();
            LZCommonBusinessPtlbuf.ResponseTrendComments responseTrendComments = sceneResponse.response23;
            if (responseTrendComments != null) {
                if (responseTrendComments.hasTrendInfo()) {
                    // With isFriend set, the trend is stored against the userId passed in;
                    // otherwise it goes to the logged-in user's trend storage, and it is dropped
                    // when nobody is logged in.
                    if (isFriend) {
                        AppDbManager.getInstance().getDatabase().getTrendLikeStorage().insertTrend(userId, responseTrendComments.getTrendInfo());
                    } else {
                        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                        if (sessionDBHelper.isLoggedIn()) {
                            AppDbManager.getInstance().getDatabase().getTrendStorage().insertTrend(sessionDBHelper.getUid(), responseTrendComments.getTrendInfo(), -1);
                        }
                    }
                }
                int rCode = responseTrendComments.getRcode();
                // Only rcode 0 changes the cache; any other code falls through to the callback
                // without storing comments.
                switch (rCode) {
                    case 0:
                        int transactionBeginSafe = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                        // A freshType of 1 empties this trend's cached comments before the new
                        // page is added, so a refresh replaces the list while other values append
                        // to it.
                        if (freshType == 1) {
                            TrendCache.getInstance().clear(trendId);
                        }
                        if (responseTrendComments.getCommentsCount() > 0) {
                            List<TrendComment> tmps = new ArrayList<>();
                            for (LZModelsPtlbuf.trendComment trendComment : responseTrendComments.getCommentsList()) {
                                TrendComment tmp = new TrendComment(trendComment);
                                tmps.add(tmp);
                            }
                            TrendCache.getInstance().putMainTrends(trendId, tmps, timeStamp);
                            // The anchor is set to the number of comments in this page, e.g. 20
                            // for a twenty-comment reply; an empty page leaves the previous anchor
                            // untouched.
                            TrendCache.getInstance().setAnchor(trendId, responseTrendComments.getCommentsCount());
                        }
                        if (responseTrendComments.getTopCommentsCount() > 0) {
                            List<TrendComment> tmps = new ArrayList<>();
                            for (LZModelsPtlbuf.trendComment trendComment : responseTrendComments.getTopCommentsList()) {
                                TrendComment tmp = new TrendComment(trendComment);
                                tmps.add(tmp);
                            }
                            // Top comments are stored separately through putSubTrends, with no
                            // timestamp and no anchor.
                            TrendCache.getInstance().putSubTrends(trendId, tmps);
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
