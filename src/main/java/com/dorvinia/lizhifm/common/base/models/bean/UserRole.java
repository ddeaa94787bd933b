/*
 * Keeps a user's roles for one target (targetId, targetType) and answers role questions through
 * hasRole. Every is* method calls hasRole with this object's own targetId. updateManagerOperation
 * changes the local list so that later checks see the new manager state.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import java.util.ArrayList;
import java.util.List;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class UserRole {
    public List<RoleInfo> infos = new ArrayList<>();
    public long targetId;
    public int targetType;
    /** 角色类型：管理员 1，主播 2，守护 5，主持 6 */
    public static final int ROLE_MANAGER = 1;
    public static final int ROLE_JOCKEY = 2;
    public static final int ROLE_GUARD = 5;

    public boolean isManager() {
        return hasRole(targetId, ROLE_MANAGER);
    }

    public boolean isJockey() {
        return hasRole(targetId, ROLE_JOCKEY);
    }

    public boolean isGuardPerson() {
        return hasRole(targetId, ROLE_GUARD);
    }

    public boolean isManagerOrJockey() {
        return isManager() || isJockey();
    }

    /**
     * 设为（1）或取消（2）管理员后更新本地角色
     */
    public void updateManagerOperation(int operation) {
        // Updates the first manager entry in place, or appends one if none exists, so hasRole then
        // sees the new operation. For example, updateManagerOperation(1) on an empty list makes
        // isManager true.
        for (RoleInfo info : infos) {
            if (info.roleType == ROLE_MANAGER) {
                info.operation = operation;
                return;
            }
        }
        RoleInfo info = new RoleInfo();
        info.roleType = ROLE_MANAGER;
        info.operation = operation;
        infos.add(info);
    }

    /**
     * 第一个同类型的角色决定：operation 为 1 表示拥有
     */
    public boolean hasRole(long targetId, int role) {
        // A query for any other target returns false, whatever roles are stored.
        if (targetId != this.targetId) {
            return false;
        }
        for (RoleInfo info : infos) {
            // Only the first entry of a role type counts: infos [{type 1, op 2}, {type 1, op 1}]
            // makes isManager false.
            if (info.roleType == role) {
                return info.operation == 1;
            }
        }
        return false;
    }

    public UserRole() {
    }

    public UserRole(LZModelsPtlbuf.userRole src) {
        UserRole dst = this;
        if (src.hasTargetId()) dst.targetId = src.getTargetId();
        if (src.hasTargetType()) dst.targetType = src.getTargetType();
        for (LZModelsPtlbuf.roleInfo item : src.getInfosList()) {
            dst.infos.add(new RoleInfo(item));
        }
    }
}
