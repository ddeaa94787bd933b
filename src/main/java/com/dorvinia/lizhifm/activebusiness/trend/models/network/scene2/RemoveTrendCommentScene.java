/*
 * Deletes a comment from a trend on the server and, on success, drops it from the in-memory trend
 * cache and lowers the stored comment count in both local trend tables. The constructor keeps both
 * ids. getSceneType sends only the comment id, and onResponse applies the local changes before
 * calling endCallback.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.cache.TrendCache;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.RemoveTrendCommentPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.RemoveTrendCommentTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 动态评论操作
 */
public class RemoveTrendCommentScene extends NetScene implements ResponseHandle {
    /**
     * Not sent to the server; it is used only to find the cached trend and the stored rows to
     * update.
     */
    private long trendId;
    private long commentId;
    
    public RemoveTrendCommentTask request = new RemoveTrendCommentTask();

    public RemoveTrendCommentScene(long trendId, long id
    ) {
        this.trendId = trendId;
        this.commentId = id;
        LogUtils.debug("ITRequestRemoveTrendCommentScene trendId=%s,id=%s", trendId, id);
    }

    /**
     * Only the comment id is placed in the packet before dispatch; the dispatch result is returned
     * unchanged.
     */
    @Override
    public int getSceneType() {
        ((RemoveTrendCommentPacket) request.getRequest()).commentId = commentId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestRemoveTrendCommentScene errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            LZCommonBusinessPtlbuf.ResponseRemoveTrendComment responseRemoveTrendComment = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.RemoveTrendCommentScene) resp.getResponse()).response19;
            if (responseRemoveTrendComment != null) {
                switch (responseRemoveTrendComment.getRcode()) {
                    case 0:
                        // Cache removal uses both ids to locate the comment under its trend. Each
                        // table's count then drops by one if the row exists, for example 3 becomes
                        // 2, and a row absent from a table is left alone.
                        TrendCache.getInstance().removeTrend(trendId, commentId);
                        Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendId);
                        if (trend != null) {
                            trend.commentCount--;
                            AppDbManager.getInstance().getDatabase().getTrendStorage().updateCommentCount(trend);
                        }
                        Trend personalTrend = AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trendId);
                        if (personalTrend != null) {
                            personalTrend.commentCount--;
                            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().updateCommentCount(personalTrend);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        // Called on every outcome, after any local changes.
        endCallback.end(errType, errCode, errMsg, this);
    }
    
}
