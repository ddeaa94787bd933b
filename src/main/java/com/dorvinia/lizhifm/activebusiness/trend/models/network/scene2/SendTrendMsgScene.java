/*
 * Posts a comment message under a trend and, when the server accepts it, adds one to that trend's
 * comment count in both local trend tables. The constructor stores the message type, the raw
 * content and the target. getSceneType packs them and dispatches, and onResponse updates storage,
 * then signals completion.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.SendTrendMsgPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.SendTrendMsgTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 动态底部评论
 */
public class SendTrendMsgScene extends NetScene implements ResponseHandle {

    public SendTrendMsgTask request = new SendTrendMsgTask();

    private int type;
    /**
     * Protobuf ByteString passed through untouched as the packet content.
     */
    private ByteString rawData;
    /**
     * Despite its name, this value is sent as the packet's trendId and is the id used to look up
     * trend rows in onResponse.
     */
    private long toReceiver;

    public SendTrendMsgScene(int type, ByteString rawData, long toReceiver) {
        this.type = type;
        this.rawData = rawData;
        this.toReceiver = toReceiver;
        LogUtils.debug("ITRequestSendTrendMsgScene type=%s,rawData=%s,toReceiver=%s", type, rawData, toReceiver);
    }

    @Override
    public int getSceneType() {
        // Copies all three constructor values into the packet and dispatches with this scene as
        // the handler.
        SendTrendMsgPacket packet = (SendTrendMsgPacket) request.getRequest();
        packet.msgType = type;
        packet.content = rawData;
        packet.trendId = toReceiver;
        
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestSendTrendMsgScene errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            LZCommonBusinessPtlbuf.ResponseSendTrendMsg responseSendTrendMessage = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene) resp.getResponse()).response21;
            if (responseSendTrendMessage != null) {
                switch (responseSendTrendMessage.getRcode()) {
                    case 0:
                        // Both tables are looked up by the same id; each row found gets
                        // commentCount plus one, for example 7 to 8, and is saved, while a missing
                        // row is skipped.
                        Trend trend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(toReceiver);
                        if (trend != null) {
                            trend.commentCount++;
                            AppDbManager.getInstance().getDatabase().getTrendStorage().updateCommentCount(trend);
                        }
                        Trend personalTrend = AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(toReceiver);
                        if (personalTrend != null) {
                            personalTrend.commentCount++;
                            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().updateCommentCount(personalTrend);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        // Runs whether or not the request succeeded, after the counts are saved.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
