/*
 * Sends a create-qun request with no fields filled in. When the server reports success, it saves
 * the returned qun and stores the current user with role 2 in it. Both writes share one savepoint
 * transaction on the app database, so the transaction is marked successful only if both finish.
 * endCallback is called afterwards whatever the outcome.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.CreateQunReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.CreateQunParser;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * Description:创建群组
 */
public class CreateQunScene extends NetScene implements ResponseHandle {
    public CreateQunReqResp scene = new CreateQunReqResp();


    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        // The built request is cast but no field is set on it, so it carries only what
        // buildRequest puts there.
        com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.CreateQunScene request = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.CreateQunScene) scene.buildRequest();
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        if ((errType == 0 || errType == 4) && resp != null) {
            LZSNSBusinessPtlbuf.ResponseCreateQun response = ((CreateQunParser) scene.buildResponse()).createQunResponse;
            if (response != null && response.getRcode() == 0) {
                // The savepoint returned here is passed to both setTransactionSuccessful and
                // endTransaction.
                int savepoint = SessionDbHolder.getAppDatabase().beginTransaction();
                try {
                    QunStorage.getInstance().addQun(Qun.copyFrom(response.getQun()));
                    // The qun id is read from the server's reply, since the request holds none,
                    // and the session uid is stored with role 2.
                    QunUserRoleStorage.getInstance().replace(response.getQun().getId(), SessionDbHolder.getSessionDb().getUid(), 2);
                    // Reached only if both writes above finished without throwing; an exception
                    // skips to the catch, which only logs it.
                    SessionDbHolder.getAppDatabase().setTransactionSuccessful(savepoint);
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    // endTransaction sits in finally, so the savepoint is ended on success and on
                    // failure alike.
                    SessionDbHolder.getAppDatabase().endTransaction(savepoint);
                }
            }
        }
        // Called after any local writes, and whether or not the server reported success.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
