/*
 * Turns a userStatus proto into type, id, flow records and optional manager info; isTalkBanned
 * reads only that manager info, so a proto without a manager type never counts as banned.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户在直播间的状态：是否被禁言（由管理信息给出），以及按类型与id下发的流程状态记录
 */
public class UserStatus {
    public int type;
    public long id;
    public List<FlowRecord> records = new ArrayList<>();
    private ManagerInfo managerInfo;

    public UserStatus(LZModelsPtlbuf.userStatus proto) {
        // A null proto leaves zero type and id, an empty record list and no manager info.
        if (proto == null) {
            return;
        }
        if (proto.hasManagerType()) {
            managerInfo = new ManagerInfo(proto.getManagerType());
        }
        type = proto.getType();
        id = proto.getId();
        for (LZModelsPtlbuf.flowRecord record : proto.getRecordsList()) {
            records.add(new FlowRecord(record));
        }
    }

    public ManagerInfo getManagerInfo() {
        return managerInfo;
    }

    public boolean isTalkBanned() {
        return managerInfo != null && managerInfo.managerType == 1;
    }
}
