/*
 * A single callback with no arguments, so listeners learn only that the data changed, not what
 * changed.
 */
package com.dorvinia.lizhifm.common.base.listeners.social;

/**
 * 节目消息表的变化
 */
public interface ProgramMessageDBListener {
    void onMessageDataChanged();
}
