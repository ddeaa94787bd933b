package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 用户在直播间的状态：是否被禁言（由管理信息给出）
 */
public class UserStatus {
    private ManagerInfo managerInfo;

    public UserStatus(LZModelsPtlbuf.userStatus proto) {
        if (proto != null && proto.hasManagerType()) {
            managerInfo = new ManagerInfo(proto.getManagerType());
        }
    }

    public ManagerInfo getManagerInfo() {
        return managerInfo;
    }

    public boolean isTalkBanned() {
        return managerInfo != null && managerInfo.managerType == 1;
    }
}
