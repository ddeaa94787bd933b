/*
 * Fetches the items for a table cell and stores them in the message storage. The constructor reads
 * a stored performance id, which getSceneType sends as the cell key. A good response replaces the
 * stored items and saves the returned performance id under the same key, so the next request
 * carries it.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.TableCellItemsRequest;
import com.dorvinia.lizhifm.network.request2.TableCellItemsReqResp;
import com.dorvinia.lizhifm.network.response.TableCellItemsResponse;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 请求表格单元项并保存到数据库
 */
public class ITRequestTableCellItemsScene extends NetScene implements ResponseHandle {

    public TableCellItemsReqResp request;
    public int type;
    public String performanceId;

    public ITRequestTableCellItemsScene(int type) {
        request = new TableCellItemsReqResp();
        this.type = type;
        // The key pair (0, 2) here must match the one used in savePerformance below, or the next
        // request would send a different id.
        performanceId = AppDbManager.getInstance().getDatabase().getPlaylistStorage().getPerformanceId(0L, 2L);
        LogUtils.debug("ITRequestTableCellItemsScene type=%s,performanceId=%s", type, performanceId);
    }

    @Override
    public int getSceneType() {
        TableCellItemsRequest request170 = (TableCellItemsRequest) request.buildRequest();
        // type is sent as tableId and the stored performance id as cellKey.
        request170.tableId = type;
        request170.cellKey = performanceId;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        LogUtils.debug("ITRequestTableCellItemsScene errType=%s,errCode=%s,packet=%s", errType, errCode, iTReqResp);
        if (errType == 0 && iTReqResp != null) {
            LZConfigurePtlbuf.ResponseTableCellItems response170 = ((TableCellItemsResponse) iTReqResp.getResponse()).responseTableCellItems;
            if (response170 != null && response170.getRcode() == 0) {
                // Storage is cleared before replacing, so a successful response with zero items
                // leaves it empty.
                AppDbManager.getInstance().getDatabase().getMessageStorage().clear();
                if (response170.getItemsCount() > 0) {
                    AppDbManager.getInstance().getDatabase().getMessageStorage().replaceAll(response170.getItemsList());
                }
                if (response170.hasPerformanceId()) {
                    String performanceId = response170.getPerformanceId();
                    // A response without a performance id keeps the previously stored one.
                    AppDbManager.getInstance().getDatabase().getPlaylistStorage().savePerformance(0L, 2L, performanceId, 0, 0);
                }
            }
        }
        // Always ends the scene, including after transport errors.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
