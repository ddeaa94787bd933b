/*
 * Loads one page of trend messages of a given type for the logged-in user and saves them in the
 * trend share storage. The constructor keeps the paging values and fixes messageFlag at 3;
 * getSceneType copies them into the TrendMessagesPacket and dispatches it with this scene as
 * handler. On an rcode 0 reply, a refresh first wipes the stored messages of that type and resets
 * the load-more time, and the new page is then saved inside a database transaction. endCallback
 * always reports the outcome.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendMessagesPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.TrendMessagesTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public class TrendMessagesScene extends NetScene implements ResponseHandle {

    public TrendMessagesTask request;

    private int count;
    private int freshType;
    private long timeStamp;
    private int trendMessageType;
    /**
     * Not a constructor argument; every instance sends 3 as the packet's direction.
     */
    private int messageFlag;

    public TrendMessagesScene(int count, int freshType, long timeStamp, int trendMessageType) {
        request = new TrendMessagesTask();
        this.count = count;
        this.freshType = freshType;
        this.timeStamp = timeStamp;
        this.trendMessageType = trendMessageType;
        this.messageFlag = 3;
        LogUtils.debug("ITRequestTrendMessagesScene count=%s,freshType=%s,timeStamp=%s,trendMessageType=%s", count, freshType, timeStamp, trendMessageType);
    }

    @Override
    public int getSceneType() {
        TrendMessagesPacket packet = (TrendMessagesPacket) request.getRequest();
        packet.pageSize = count;
        // trendMessageType is sent in the packet's count field, while count goes out as pageSize.
        packet.pageIndex = freshType;
        packet.lastId = timeStamp;
        packet.count = trendMessageType;
        packet.direction = messageFlag;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestTrendMessagesScene errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendMessagesScene sceneResponse = (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendMessagesScene) resp.getResponse();
            LZCommonBusinessPtlbuf.ResponseTrendMessages responseTrendMessages = sceneResponse.response25;
            if (responseTrendMessages != null) {
                int rCode = responseTrendMessages.getRcode();
                switch (rCode) {
                    case 0:
                        SessionDBHelper sessionDBHelper;
                        // freshType 1 marks a refresh. The load-more time for this type and user
                        // goes back to 0, the stored messages of this type are deleted, and
                        // "trend_message_update" is posted. All of this runs before the
                        // transaction begun below, and only when someone is logged in.
                        if (freshType == 1) {
                            sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                            if (sessionDBHelper.isLoggedIn()) {
                                TrendTimePrefs.setMsgLoadMoreTime(trendMessageType, sessionDBHelper.getUid(), 0L);
                                AppDbManager.getInstance().getDatabase().getTrendShareStorage().deleteByTypeAndSession(trendMessageType, sessionDBHelper.getUid());
                                NotificationCenter.getInstance().postNotification("trend_message_update");
                            }
                        }
                        // The transaction wraps the save so the page is written as one unit; it is
                        // committed even when the reply holds no messages.
                        int transactionBeginSafe = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                        if (responseTrendMessages.getMessagesCount() > 0) {
                            sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                            // Messages are keyed by type and the logged-in uid; with nobody logged
                            // in the page is discarded.
                            if (sessionDBHelper.isLoggedIn()) {
                                AppDbManager.getInstance().getDatabase().getTrendShareStorage().saveMessages(trendMessageType, sessionDBHelper.getUid(), responseTrendMessages.getMessagesList());
                            }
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
