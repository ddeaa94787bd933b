/*
 * One role entry as a plain holder. The protocol constructor copies present fields, and the no-arg
 * one lets UserRole.updateManagerOperation build an entry by hand.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 用户在直播间的一个角色
 */
public class RoleInfo {
    public String badgeUrl;
    public int roleType;
    public int operation;

    public RoleInfo() {
    }

    public RoleInfo(LZModelsPtlbuf.roleInfo src) {
        if (src.hasBadgeUrl()) badgeUrl = src.getBadgeUrl();
        if (src.hasRoleType()) roleType = src.getRoleType();
        if (src.hasOperation()) operation = src.getOperation();
    }
}
