/*
 * Holds a notification type and a timestamp parsed from the second comma-separated field of an
 * action string.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class NotificationKey {
    public long timestamp;
    public int type;

    public NotificationKey(String action, int type) {
        if (!StringUtils2.isEmpty(action)) {
            // For example "abc,12345" sets timestamp to 12345. With no comma, an empty action or a
            // non-numeric field (which is logged), timestamp stays 0.
            String[] keys = action.split(",");
            if (keys != null && keys.length > 1) {

                try {
                    timestamp = Long.parseLong(keys[1]);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
        this.type = type;
    }
}
