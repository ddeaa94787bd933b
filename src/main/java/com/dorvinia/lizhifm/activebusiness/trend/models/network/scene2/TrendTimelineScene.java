/*
 * Loads a page of the trend timeline and saves it for the logged-in user. The constructor keeps
 * count, freshType, timeStamp and the performanceId cursor; getSceneType copies them into the
 * TrendTimelinePacket with a fixed timelineType of 15 and dispatches the task with this scene as
 * handler. onResponse calls endCallback first and only afterwards writes the reply to storage. A
 * listener that reads storage inside the callback therefore runs before the new page is saved.
 * getFreshType lets that listener tell which kind of load finished.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendTimelinePacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.TrendTimelineTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.holder.visibility.VisibilityFlag;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import org.greenrobot.eventbus.EventBus;

public class TrendTimelineScene extends NetScene implements ResponseHandle {

    private String tag = TrendTimelineScene.class.getSimpleName();
    public TrendTimelineTask request;

    private int count;
    private int freshType;
    private long timeStamp;
    /**
     * Sent as the packet cursor; the reply can carry a performance id, which is saved below.
     */
    private String performanceId;

    public TrendTimelineScene(int count, int freshType, long timeStamp, String performanceId) {
        request = new TrendTimelineTask();
        this.count = count;
        this.freshType = freshType;
        this.timeStamp = timeStamp;
        this.performanceId = performanceId;
        LogUtils.debug("at %d, count=%s,freshType=%s,timeStamp=%s, performanceId=%s",
                System.currentTimeMillis(), count, freshType, timeStamp, performanceId);
    }

    @Override
    public int getSceneType() {
        TrendTimelinePacket packet = (TrendTimelinePacket) request.getRequest();
        packet.limit = count;
        packet.pageCount = freshType;
        packet.timestamp = timeStamp;
        packet.timelineType = 15;
        packet.cursor = performanceId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestTrendTimelineScene at %d errType=%s,errCode=%s",System.currentTimeMillis(), errType, errCode);
        // Runs before the response is examined, for every errType.
        endCallback.end(errType, errCode, errMsg, this);
        if (errType == 0 && resp != null) {
            com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendTimelineScene sceneResponse = (com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendTimelineScene) resp.getResponse();
            LZCommonBusinessPtlbuf.ResponseTrendTimeline responseTrendTimeline = sceneResponse.response27;
            if (responseTrendTimeline != null) {
                // A reply without an rcode is ignored entirely, so nothing is cleared or saved.
                if (!responseTrendTimeline.hasRcode()) {
                    return;
                }
                int rCode = responseTrendTimeline.getRcode();
                switch (rCode) {
                    case 0:
                        int transactionBeginSafe = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                        long time = System.currentTimeMillis();
                        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                        // A refresh (freshType 1) deletes the logged-in user's stored timeline,
                        // resets its load-more time to 0 and blanks session value 67. It then
                        // posts VisibilityFlag(false) on the default EventBus, and that post
                        // happens even when nobody is logged in.
                        if (freshType == 1) {
                            if (sessionDBHelper.isLoggedIn()) {
                                AppDbManager.getInstance().getDatabase().getTrendFollowStorage().deleteByUid(sessionDBHelper.getUid());
                                TrendTimePrefs.setTimeLineLoadMoreTime(sessionDBHelper.getUid(), 0L);
                                sessionDBHelper.setValue2(67, "");
                                LogUtils.debug("clear new trend cover");
                            }
                            EventBus.getDefault().post(new VisibilityFlag(false));
                        }
                        // Stays 0 when nobody is logged in, so the performance id and the wrappers
                        // are then saved under uid 0.
                        long loginUserId = 0;
                        if (sessionDBHelper.isLoggedIn()) {
                            loginUserId = sessionDBHelper.getUid();
                        }
                        if (responseTrendTimeline.hasPerformanceId()) {
                            AppDbManager.getInstance().getDatabase().getPlaylistStorage().savePerformance(loginUserId, 5120L, responseTrendTimeline.getPerformanceId(), 0, 0);
                        }
                        LogUtils.debug("%s getTrendWrappersCount %d",tag, responseTrendTimeline.getTrendWrappersCount());
                        if (responseTrendTimeline.getTrendWrappersCount() > 0) {
                            AppDbManager.getInstance().getDatabase().getTrendFollowStorage().saveWrappers(loginUserId, responseTrendTimeline.getTrendWrappersList());
                        }
                        AppDbManager.getInstance().getDatabase().getSqlDB().setTransactionSuccessful(transactionBeginSafe);
                        AppDbManager.getInstance().getDatabase().getSqlDB().endTransaction(transactionBeginSafe);
                        // Logs how many milliseconds the database work took, measured from just
                        // after the transaction began.
                        LogUtils.debug("dB total time=%s", (System.currentTimeMillis() - time));
                        break;

                }
            }

        }
    }

    /**
     * Returns the freshType given to the constructor; 1 is the value that clears stored data in
     * onResponse.
     */
    public int getFreshType() {
        return freshType;
    }
}
