/*
 * Likes or unlikes a trend on the server and, once the server accepts it, mirrors the change into
 * both local trend tables and vibrates on a like. getSceneType fills the packet from the
 * constructor arguments and dispatches. onResponse updates storage, then calls endCallback and
 * marks the scene finished.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.LikeTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.LikeTrendTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.utils.VibratorHelper;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LikeTrendScene extends NetScene implements ResponseHandle {
    /**
     * In onResponse 1 means like and 2 means unlike; the same value is sent as the packet's
     * likeType.
     */
    private int operation;
    private long trendId;

    public LikeTrendTask request = new LikeTrendTask();

    private boolean finished = false;

    public LikeTrendScene(int operation, long trendId) {
        this.operation = operation;
        this.trendId = trendId;
        LogUtils.debug("ITRequestLikeTrendScene operation=%s", operation);
    }

    /**
     * Fills likeType and trendId just before dispatch and returns the dispatch result, with this
     * scene registered for the response.
     */
    @Override
    public int getSceneType() {
        LikeTrendPacket packet = (LikeTrendPacket) request.getRequest();
        packet.likeType = operation;
        packet.trendId = trendId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestLikeTrendScene errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            LZCommonBusinessPtlbuf.ResponseLikeTrend responseLikeTrend = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendScene) resp.getResponse()).response17;
            if (responseLikeTrend != null) {
                switch (responseLikeTrend.getRcode()) {
                    case 0:
                        // Each table is adjusted on its own, and a trend missing from one of them
                        // is skipped there. With operation 1 a stored likeCount of 4 becomes 5 and
                        // flag rises by one; with 2 both fall by one; any other value leaves them
                        // unchanged, but the row is still written back.
                        Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(trendId);
                        if (trend != null) {
                            if (operation == 1) { //喜欢
                                trend.flag += 1;
                                trend.likeCount += 1;
                            } else if (operation == 2) { //取消喜欢
                                trend.flag -= 1;
                                trend.likeCount -= 1;
                            }
                            AppDbManager.getInstance().getDatabase().getTrendStorage().updateLikeState(trend);
                        }
                        // The liked-trend table applies the same arithmetic to its own copy, so
                        // the two tables stay in step only when both already held the trend.
                        Trend personalTrend = AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trendId);
                        if (personalTrend != null) {
                            if (operation == 1) { //喜欢
                                personalTrend.flag += 1;
                                personalTrend.likeCount += 1;
                            } else if (operation == 2) { //取消喜欢
                                personalTrend.flag -= 1;
                                personalTrend.likeCount -= 1;
                            }
                            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().updateLikeAndFlag(personalTrend);
                        }
                        //震动
                        if (operation == 1) {
                            VibratorHelper.getInstance().vibrate(50L);
                        }

                        break;
                    default:
                        break;
                }
            }

        }
        endCallback.end(errType, errCode, errMsg, this);
        // Becomes true only after endCallback returns, whether or not the request succeeded.
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

}
