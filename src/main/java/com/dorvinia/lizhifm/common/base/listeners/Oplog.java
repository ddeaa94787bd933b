/*
 * Implementations give a command number and a raw byte payload through two getters.
 */
package com.dorvinia.lizhifm.common.base.listeners;

/**
 * 待上报的操作日志：命令号与数据
 */
public interface Oplog {
    int getCmd();

    byte[] getData();
}
