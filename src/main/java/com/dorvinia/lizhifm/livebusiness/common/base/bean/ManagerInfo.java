/*
 * Wraps one manager state code; UserStatus reads 1 as talk-banned.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

/**
 * 房管对某用户的管理状态：1 已禁言，2 未禁言
 */
public class ManagerInfo {
    public int managerType;

    public ManagerInfo(int managerType) {
        this.managerType = managerType;
    }
}
