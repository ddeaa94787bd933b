/*
 * Converts push types to the channel numbers used in statistics, and reports whether the app's
 * notifications are enabled as "open" or "close"; both are static helpers used when building push
 * reports.
 */
package com.dorvinia.lizhifm.sdk.push;

import android.support.v4.app.NotificationManagerCompat;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class PushChannelHelper {

    // 推送类型转为上报渠道，未知类型原样返回
    public static int mapPushTypeToChannel(int pushType) {
        // Unmatched types fall through the switch and keep their own value, so 31 becomes 2 but 99
        // stays 99; PushReporter.parseChannelType maps the six channels back to these types.
        int channel = pushType;
        switch (pushType) {
            case 30:
                channel = 3;
                break;
            case 32:
                channel = 1;
                break;
            case 34:
                channel = 6;
                break;
            case 33:
                channel = 5;
                break;
            case 31:
                channel = 2;
                break;
            case 10:
                channel = 4;
                break;
        }

        return channel;
    }

    public static String getNotificationStatus() {
        boolean hasEnable;
        // Any failure while reading the setting is reported as "close" rather than thrown.
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(AppContext.getContext());
            hasEnable = manager.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            hasEnable = false;
        }

        return hasEnable ? "open" : "close";
    }
}
