/*
 * Asks the server to delete one trend and, on success, marks it deleted in local storage and
 * broadcasts the change. The constructor only stores the id and flag. getSceneType copies them
 * into the task's packet and dispatches. onResponse, the registered handler, applies the local
 * changes before it signals completion through endCallback.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.DeleteTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.DeleteTrendTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.commonbusiness.item.bean.RangeBean;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除动态
 */
public class DeleteTrendScene extends NetScene implements ResponseHandle {

    /**
     * Sent unchanged as the packet's flag field.
     */
    private boolean unPublished;
    private long trendId;

    /**
     * Public so callers can reach the task; its packet is filled only when getSceneType runs, not
     * at construction.
     */
    public DeleteTrendTask request = new DeleteTrendTask();

    public DeleteTrendScene(long trendId, boolean unPublished) {
        this.trendId = trendId;
        this.unPublished = unPublished;
        LogUtils.debug("ITRequestDeleteTrendScene trendId=%s,unPublished=%s", trendId, unPublished);
    }

    @Override
    public int getSceneType() {
        // Writes the stored values into the request packet right before dispatch and returns
        // whatever dispatch returns, with this scene as the response handler.
        DeleteTrendPacket packet = (DeleteTrendPacket) request.getRequest();
        packet.flag = unPublished;
        packet.trendId = trendId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestDeleteTrendScene errType=%s,errCode=%s", errType, errCode);
        // Local data changes only when the transport reported no error, a response object exists
        // and the server rcode is 0; any other rcode falls through with no local effect.
        if (errType == 0 && resp != null) {
            LZCommonBusinessPtlbuf.ResponseDeleteTrend responseDeleteTrend = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.DeleteTrendScene) resp.getResponse()).response16;
            if (responseDeleteTrend != null) {
                switch (responseDeleteTrend.getRcode()) {
                    case 0:
                        // Both the main trend table and the liked-trend table are marked, so
                        // either list sees the deletion; the event carries the current session
                        // uid, the trend id and false.
                        AppDbManager.getInstance().getDatabase().getTrendStorage().markTrendDeleted(trendId);
                        AppDbManager.getInstance().getDatabase().getTrendLikeStorage().markDeleted(trendId);
                        EventBus.getDefault().post(new RangeBean(SessionDbHolder.getSessionDb().getUid(), trendId, false));
                        break;

                    default:
                        break;
                }
            }
        }
        // Runs on every path, success or failure, and after the local updates, so listeners see
        // the database already changed.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
