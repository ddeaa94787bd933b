/*
 * Fetches one page of a given user's trends and stores them in the trend like storage against that
 * userId. getSceneType copies the constructor's values into the UserTrendPacket, adds a fixed
 * version of 5 and dispatches the task with this scene as handler. When the reply arrives with
 * rcode 0, a refresh first deletes the user's stored trends. The page is then saved and the user's
 * load-more time moves to the last trend's timestamp, all inside one transaction. endCallback runs
 * afterwards in every case.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.UserTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.UserTrendTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UserTrendScene extends NetScene implements ResponseHandle {

    public UserTrendTask request;

    private long userId;
    private int count;
    private int freshType;
    private long timeStamp;

    public UserTrendScene(long userId, int count, int freshType, long timeStamp) {
        request = new UserTrendTask();
        this.userId = userId;
        this.count = count;
        this.freshType = freshType;
        this.timeStamp = timeStamp;
        LogUtils.debug("ITRequestUserTrendScene userId=%s,count=%s,freshType=%s,timeStamp=%s", userId, count, freshType, timeStamp);
    }

    @Override
    public int getSceneType() {
        UserTrendPacket packet = (UserTrendPacket) request.getRequest();
        packet.userId = userId;
        // freshType goes out as the page index and count as the page size.
        packet.pageIndex = freshType;
        packet.pageSize = count;
        packet.lastId = timeStamp;
        packet.version = 5;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestUserTrendScene errType=%s,errCode=%s", errType, errCode);
        // A non-zero errType, a missing response or an rcode other than 0 stores nothing and
        // leaves the load-more time as it was.
        if (errType == 0 && resp != null) {
            com.dorvinia.lizhifm.activebusiness.trend.models.scenes.UserTrendScene sceneResponse = (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.UserTrendScene) resp.getResponse();
            LZCommonBusinessPtlbuf.ResponseUserTrend responseUserTrend = sceneResponse.response28;
            if (responseUserTrend != null) {
                int rCode = responseUserTrend.getRcode();
                switch (rCode) {
                    case 0:
                        int transactionBeginSafe = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                        // freshType 1 clears this user's stored trends and resets the load-more
                        // time to 0, so a refresh that returns an empty page leaves the time at 0.
                        if (freshType == 1) {
                            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().deleteTrendsOfUser(userId);
                            TrendTimePrefs.setUserLoadMoreTime(userId, 0L);
                        }
                        if (responseUserTrend.getTrendInfosCount() > 0) {
                            // The last entry of the page gives the next load-more time; for
                            // example, with three trends the timestamp at index 2 is saved.
                            long lastTimestamp = responseUserTrend.getTrendInfos(responseUserTrend.getTrendInfosCount() - 1).getTimestamp();
                            TrendTimePrefs.setUserLoadMoreTime(userId, lastTimestamp);
                            // The insert and the time update share the transaction begun above,
                            // together with any refresh delete.
                            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().insertTrends(userId, responseUserTrend.getTrendInfosList());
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
