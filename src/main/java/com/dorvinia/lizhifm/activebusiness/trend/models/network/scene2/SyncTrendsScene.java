/*
 * Asks the server for the current properties of a list of trends and writes them into one of two
 * local tables inside a database transaction. isFriend, given at construction, picks the table:
 * liked-trend storage when true, main trend storage when false. getSceneType sends the ids with a
 * fixed sync id and dispatches, and onResponse applies the result and calls endCallback.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.SyncTrendsPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.SyncTrendsTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class SyncTrendsScene extends NetScene implements ResponseHandle {

    public SyncTrendsTask request = new SyncTrendsTask();
    private boolean isFriend;
    /**
     * Always 1 for this constructor and sent as the packet's syncId.
     */
    private long syncType;
    /**
     * Sent unchanged as the packet's id list; it is not read locally.
     */
    private List<Long> trendIds;

    public SyncTrendsScene(boolean isFriend, List<Long> trendIds) {
        this.isFriend = isFriend;
        this.trendIds = trendIds;
        this.syncType = 1L;
        LogUtils.debug("ITRequestSyncTrendsScene isFriend=%s,trends=%s", isFriend, trendIds);
    }

    @Override
    public int getSceneType() {
        SyncTrendsPacket packet = (SyncTrendsPacket) request.getRequest();
        packet.trendIds = trendIds;
        packet.syncId = syncType;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestSyncTrendsScene errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            LZCommonBusinessPtlbuf.ResponseSyncTrends responseSyncTrends = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SyncTrendsScene) resp.getResponse()).response22;
            if (responseSyncTrends != null) {
                switch (responseSyncTrends.getRcode()) {

                    case 0:

                        // A transaction opens on every rcode 0 response, even when there are no
                        // properties, and is marked successful and closed right after; the
                        // returned handle must be passed to both calls.
                        int tempTransation = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();

                        if (responseSyncTrends.getPropertiesCount() > 0) {
                            // The whole properties list goes to the chosen storage in one call; an
                            // empty list writes nothing but still commits the transaction.
                            if (isFriend) {
                                AppDbManager.getInstance().getDatabase().getTrendLikeStorage().updateTrendProperties(responseSyncTrends.getPropertiesList());
                            } else {
                                AppDbManager.getInstance().getDatabase().getTrendStorage().updateProperties(responseSyncTrends.getPropertiesList());
                            }
                        }

                        AppDbManager.getInstance().getDatabase().getSqlDB().setTransactionSuccessful(tempTransation);
                        AppDbManager.getInstance().getDatabase().getSqlDB().endTransaction(tempTransation);

                        break;

                    default:
                        break;
                }
            }

        }
        // Reached on every outcome, after any transaction has ended.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
