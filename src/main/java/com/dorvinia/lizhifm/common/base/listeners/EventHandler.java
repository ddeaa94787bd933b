/*
 * Callback for reporting an int event with a long error, a message and a Bundle, plus a shared
 * event-name table.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import android.os.Bundle;

/**
 * 事件回掉接口
 */
public interface EventHandler {
    static final String[] EVENT_NAMES = {"SUCCUSS", "EVENT_COMPLETION", "EVENT_ERROR", "EVENT_STATE_CHANGED", "EVENT_SPEAK",
            "NO_NETWOKD"};
    public void fireEvent(int event, long error, String message, Bundle evBundle);
}
