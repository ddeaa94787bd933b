/*
 * Told when a system message is added or removed, when all notices are removed, or when the
 * notices are updated.
 */
package com.dorvinia.lizhifm.common.base.listeners.social;

import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;

/**
 * 通知列表表的变化
 */
public interface NotifyDBListener {
    void add(SystemMessage systemMessage);

    void remove(SystemMessage message);

    void removeAllNotify();

    void updateNotify();
}
