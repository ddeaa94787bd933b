/*
 * Asks the server to set one member's role in a qun, and copies the change into QunUserRoleStorage
 * once the server accepts it. The constructor keeps qunId, userId and role. getSceneType copies
 * them into the built request, with userId going out as memberId, and dispatches it. onResponse
 * writes locally before calling endCallback.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.ChangeQunMemberRoleReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.ChangeQunMemberRoleParser;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

/**
 * Description:修改群成员身份
 */
public class ChangeQunMemberRoleScene extends NetScene implements ResponseHandle {

    public ChangeQunMemberRoleReqResp scene = new ChangeQunMemberRoleReqResp();
    public long qunId;
    public long userId;
    public int role;

    public ChangeQunMemberRoleScene(long qunId, long userId, int role) {
        this.qunId = qunId;
        this.userId = userId;
        this.role = role;
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.ChangeQunMemberRoleScene request = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.ChangeQunMemberRoleScene) scene.buildRequest();
        request.qunId = qunId;
        request.memberId = userId;
        // The role is sent as given, and the same value later decides between clearing and
        // replacing the local row.
        request.role = role;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Local storage is touched only when errType is 0 or 4, resp is non-null and the parsed
        // reply has rcode 0; any other outcome skips the write but still reports.
        if ((errType == 0 || errType == 4) && resp != null) {
            LZSNSBusinessPtlbuf.ResponseChangeQunMemberRole response = ((ChangeQunMemberRoleParser) scene.buildResponse()).changeRoleResponse;
            if (response != null && response.getRcode() == 0) {
                // role 0 removes the member's role record
                if (role == 0) {
                    QunUserRoleStorage.getInstance().clearByQunIdAndRole(qunId, userId);
                } else {
                    // For any nonzero role, the row for this qun and member is replaced with the
                    // new role value.
                    QunUserRoleStorage.getInstance().replace(qunId, userId, role);
                }
            }
        }
        // endCallback runs on every path, success or failure, once per onResponse call.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
