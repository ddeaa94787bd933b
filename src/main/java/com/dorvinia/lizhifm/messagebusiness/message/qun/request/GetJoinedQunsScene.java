/*
 * Syncs the quns the current user has joined, and the user's role in each, using a timestamp as a
 * version marker. The timestamp comes from the session store or from the caller, and getSceneType
 * sends it as the request keyword. When the server timestamp differs, onResponse rewrites the
 * user's role rows, saves each qun and saves the new timestamp in one app-database transaction. It
 * then calls endCallback.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.JoinedQunsReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetJoinedQunsParser;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * Description:获取我加入的qun
 */
public class GetJoinedQunsScene extends NetScene implements ResponseHandle {
    public JoinedQunsReqResp scene = new JoinedQunsReqResp();

    public GetJoinedQunsScene() {
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            // 10003: session key of the joined quns timestamp
            this.timestamp = SessionDbHolder.getSessionDb().getValueOrDefault(10003, null);
        }
    }

    /**
     * The given timestamp is kept only while logged in; otherwise the field stays null and the
     * request goes out with a null keyword.
     */
    public GetJoinedQunsScene(String timestamp) {
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            this.timestamp = timestamp;
        }
    }

    public String timestamp;

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        ((com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetJoinedQunsScene) scene.buildRequest()).keyword = timestamp;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        if ((errType == 0 || errType == 4) && resp != null) {
            GetJoinedQunsParser parser = (GetJoinedQunsParser) scene.buildResponse();
            LZSNSBusinessPtlbuf.ResponseGetJoinedQuns response = parser.joinedQunsResponse;
            // Writes happen only for rcode 0 with a timestamp present that differs from the one
            // sent; a null local timestamp never equals, so the first sync always writes.
            if (response != null && response.getRcode() == 0 && response.hasTimestamp() && !response.getTimestamp().equals(timestamp)) {
                int savepoint = SessionDbHolder.getAppDatabase().beginTransaction();
                try {
                    long userId = SessionDbHolder.getSessionDb().getUid();
                    // A uid of 0 or less writes nothing and leaves the transaction unmarked,
                    // though endCallback still runs.
                    if (userId > 0) {
                        // The timestamp is written before the loop, while setTransactionSuccessful
                        // is reached only after every qun is stored.
                        SessionDbHolder.getSessionDb().setValue2(10003, response.getTimestamp());
                        // All of the user's role rows are dropped first, so a qun missing from the
                        // reply loses its role row; QunStorage rows are only passed to addQun and
                        // none are deleted here.
                        QunUserRoleStorage.getInstance().clearByUserId(userId);
                        for (LZSNSModelsPtlbuf.qunWithRole qunWithRole : response.getQunWithRolesList()) {
                            QunStorage.getInstance().addQun(Qun.copyFrom(qunWithRole.getQun()));
                            QunUserRoleStorage.getInstance().replace(qunWithRole.getQun().getId(), userId, qunWithRole.getRole());
                        }
                        SessionDbHolder.getAppDatabase().setTransactionSuccessful(savepoint);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    SessionDbHolder.getAppDatabase().endTransaction(savepoint);
                }
            }
        }
        // Called on every path, after the savepoint has been ended in finally.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
