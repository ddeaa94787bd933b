/*
 * Fetches new-message counts and stores a badge per message type in the session database.
 * onResponse maps each notify of type 1 to 4 onto a session key and saves its badge if a user is
 * logged in. It posts an update notification when the response lists any notifies, then always
 * ends the scene.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.NewMessageNotifyRequest;
import com.dorvinia.lizhifm.network.request2.NewMessageNotifyReqResp;
import com.dorvinia.lizhifm.network.response.NewMessageNotifyResponse;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.List;

/**
 * 获取新消息数量，保存各类消息的角标
 */
public class NewMessageNotifyScene extends NetScene implements ResponseHandle {

    public NewMessageNotifyReqResp request;

    public NewMessageNotifyScene() {
        request = new NewMessageNotifyReqResp();
        // Registered on the base scene as well as kept in the field, so both routes reach the same
        // req/resp.
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        NewMessageNotifyRequest request = (NewMessageNotifyRequest) this.request.buildRequest();
        // Only the request field is passed on; the request built above is not filled with
        // anything.
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp scenePtlbuf) {
        if (errType == 0 && scenePtlbuf != null) {
            NewMessageNotifyResponse cobp = (NewMessageNotifyResponse) request.buildResponse();
            LZCommonBusinessPtlbuf.ResponseNewMessageNotify response = cobp.response;
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                int count = response.getNotifysCount();
                // For example, two notifies of types 2 and 7 write only key 3002, and the type 7
                // entry is skipped.
                if (count > 0) {
                    List<LZModelsPtlbuf.newMessageNotify> newMessageNotifyList = response.getNotifysList();
                    // 通知类型1~4分别对应会话key 3001~3004
                    for (LZModelsPtlbuf.newMessageNotify notify : newMessageNotifyList) {
                        if (notify.getType() == 1) {
                            saveNotifyBadge(3001, notify.getBadge());
                        } else if (notify.getType() == 2) {
                            saveNotifyBadge(3002, notify.getBadge());
                        } else if (notify.getType() == 3) {
                            saveNotifyBadge(3003, notify.getBadge());
                        } else if (notify.getType() == 4) {
                            saveNotifyBadge(3004, notify.getBadge());
                        }
                    }
                    // Posted once per response whenever count is above zero, even if no notify had
                    // a known type or no user was logged in.
                    NotificationCenter.getInstance().postNotification("notification_key_new_message_update");
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * Writes the badge under the given session key; nothing is written while no user is
     * logged in.
     */
    private static void saveNotifyBadge(int type, int badge) {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDBHelper.isLoggedIn()) {
            sessionDBHelper.setValue2(type, Integer.valueOf(badge));
        }
    }
}
