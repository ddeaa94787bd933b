/*
 * Service contract for one call that takes a Notification, a Context, an override flag, a badge
 * count and a show flag.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.app.Notification;
import android.content.Context;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 ShortcutBadgeServiceImpl 实现
 */
public interface IAppShortcutBadgeUtilService extends IBaseService {
    void updateNumShortCut(Notification notification, Context context, boolean override, int badgeCount, boolean show);
}
