/*
 * Fetches one qun's details and the current user's role in it, then caches both locally.
 * getSceneType puts qunId on the built request and dispatches it. On success, onResponse saves the
 * qun and replaces the role row for the session uid inside one savepoint transaction. It then
 * calls endCallback whatever happened.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.QunInfoReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetQunInfoParser;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * Description:获取群信息
 */
public class GetQunInfoScene extends NetScene implements ResponseHandle {
    public QunInfoReqResp scene = new QunInfoReqResp();
    public long qunId;

    public GetQunInfoScene(long qunId) {
        this.qunId = qunId;
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        ((com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetQunInfoScene) scene.buildRequest()).qunId = qunId;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        if ((errType == 0 || errType == 4) && resp != null) {
            GetQunInfoParser parser = (GetQunInfoParser) scene.buildResponse();
            LZSNSBusinessPtlbuf.ResponseGetQunInfo response = parser.qunInfoResponse;
            // Nothing is cached unless errType is 0 or 4, resp is non-null, a parsed reply exists
            // and its rcode is 0.
            if (response != null && response.getRcode() == 0) {
                int savepoint = SessionDbHolder.getAppDatabase().beginTransaction();
                try {
                    QunStorage.getInstance().addQun(Qun.copyFrom(response.getQun()));
                    // The qun id is taken from the reply rather than the qunId field, and the
                    // stored role is whatever the server returned.
                    QunUserRoleStorage.getInstance().replace(response.getQun().getId(), SessionDbHolder.getSessionDb().getUid(), response.getRole());
                    // Marked successful only after both writes; an exception is logged and the
                    // savepoint is still ended in finally.
                    SessionDbHolder.getAppDatabase().setTransactionSuccessful(savepoint);
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    SessionDbHolder.getAppDatabase().endTransaction(savepoint);
                }
            }
        }
        // Reached on every path, so the caller is notified even when the local save failed.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
