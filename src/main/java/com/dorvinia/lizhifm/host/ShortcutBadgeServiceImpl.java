/*
 * Implements IAppShortcutBadgeUtilService by passing the notification, context, override flag,
 * badge count and show flag unchanged to BadgeUtils.updateBadgeCount.
 */
package com.dorvinia.lizhifm.host;

import android.app.Notification;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.host.IAppShortcutBadgeUtilService;
import com.dorvinia.lizhifm.util.BadgeUtils;

public class ShortcutBadgeServiceImpl implements IAppShortcutBadgeUtilService {


    @Override
    public void updateNumShortCut(Notification notification, Context context, boolean override, int badgeCount, boolean show) {
        BadgeUtils.updateBadgeCount(notification, context, override, badgeCount, show);
    }
}
