/*
 * Stores a per-group auto-expand flag in a private preferences file, keyed by the group id's
 * decimal string. The singleton is created when the class loads. An unset group, or missing
 * preferences, reads as expanded, and writes go through apply, so they finish asynchronously.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

/**
 * 保存用户对于群展开的设置
 */
public class QunExpandPreferences {
    private static QunExpandPreferences instance = new QunExpandPreferences();
    private SharedPreferences preferences = AppPrefs.prefs("qun_activity_auto_expaned", Context.MODE_PRIVATE);

    public static QunExpandPreferences getInstance() {
        return instance;
    }

    public boolean isAutoExpanded(long quId) {
        // Example: id 42 reads key "42" and gives true until false is stored.
        return preferences != null ? preferences.getBoolean(String.valueOf(quId), true) : true;
    }

    public void setAutoExpanded(long quId, boolean state) {
        if (preferences != null) {
            preferences.edit().putBoolean(String.valueOf(quId), state).apply();
        }
    }
}
