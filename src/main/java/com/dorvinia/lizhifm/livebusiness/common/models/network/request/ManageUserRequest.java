/*
 * Serializes a user-management action in a live room into RequestManageUser bytes. The action
 * combines a target user, live id, role and operation code.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf.RequestManageUser;

public class ManageUserRequest extends BaseClientPacket {
    public long targetUserId;
    public long liveId;
    public int role;
    public int operation;

    @Override
    public byte[] write() {
        RequestManageUser.Builder builder = RequestManageUser.newBuilder();
        // All four fields are primitives and always written, so any left unset go out as 0. The
        // head is added last.
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        builder.setTargetUserId(targetUserId);
        builder.setRole(role);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }

}
