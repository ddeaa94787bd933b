/*
 * Adds a home-screen shortcut that opens the named activity. The API level decides the route: from
 * API 25 on it uses ShortcutManager, and below that it sends the legacy launcher install
 * broadcast. Both routes use the app name and icon resources.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Collections;

@NBSInstrumented
public class ShortcutHelper {

    public static void createShortcut(Context context, String mainActivityCls) {
        // Logs at error level on every call.
        LogUtils.error("createShortcut");
        // ACTION_MAIN with the LAUNCHER and DEFAULT categories makes the shortcut start the
        // activity the same way a launcher entry does.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);//action

        shortcutIntent.setClassName(context, mainActivityCls);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // ShortcutManager only exists from API 25 (N_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            String id = "lz_shortcut_id";
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, id)
                    .setShortLabel(context.getResources().getString(R.string.app_name))
                    .setIcon(Icon.createWithResource(context, R.drawable.icon))
                    .setIntent(shortcutIntent)
                    .build();
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                // setDynamicShortcuts replaces the app's whole dynamic shortcut list with this
                // single entry, so calling again with the same id updates the shortcut instead of
                // adding another.
                shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcut));
            }
        } else {
            // The legacy path works only on launchers that handle this broadcast; "duplicate" set
            // to false asks the launcher not to add a second copy.
            Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT"); //action
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.app_name));
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
            addIntent.putExtra("duplicate", false);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // The broadcast is sent from the application context, not from the context that was
            // passed in.
            final Context appContext = AppContext.getContext();
            appContext.sendBroadcast(addIntent);
        }
    }
}
