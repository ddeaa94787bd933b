/*
 * Fetches qun-specific info for a list of users in one qun and saves each returned entry through
 * QunUserRoleStorage. The constructor copies the ids. getSceneType puts qunId and the list on the
 * built request and dispatches it. On success, onResponse saves each entry, then calls
 * endCallback.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserInfoForQun;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.UserInfoForQunReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetUserInfoForQunParser;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class GetUserInfoForQunScene extends NetScene implements ResponseHandle {
    public UserInfoForQunReqResp scene = new UserInfoForQunReqResp();

    public GetUserInfoForQunScene(long qunId, List<Long> userIds) {
        this.qunId = qunId;
        // addAll copies the ids into this scene's own list, so later changes to the caller's list
        // are not seen, and a null list throws NullPointerException; the field initializer has
        // already run, because initializers execute before the constructor body.
        this.userIds.addAll(userIds);
    }

    public List<Long> userIds = new ArrayList<>();
    public long qunId;

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetUserInfoForQunScene request = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetUserInfoForQunScene) scene.buildRequest();
        request.qunId = qunId;
        // The request receives this same list object, not a copy.
        request.userIds = userIds;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        if ((errType == 0 || errType == 4) && resp != null) {
            GetUserInfoForQunParser parser = (GetUserInfoForQunParser) scene.buildResponse();
            LZSNSBusinessPtlbuf.ResponseGetUserInfoForQun response = parser.userInfoResponse;
            if (response.getRcode() == 0) {
                // Entries are saved one at a time with no transaction, and an empty reply list
                // saves nothing.
                for (int i = 0; i < response.getUsersInfoForQunCount(); i++) {
                    QunUserRoleStorage.getInstance().saveUserInfo(UserInfoForQun.copyFrom(response.getUsersInfoForQun(i)));
                }
            }
        }
        // Called on every path, after any entries have been saved.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
