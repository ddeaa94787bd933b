/*
 * Static typed access to one private SharedPreferences file, plus client-id handling that wipes
 * cached experiment state when the id changes. init must run with a non-null Context first; until
 * then, puts return false and gets return the caller's default. Writes use commit, so each put
 * blocks until the write finishes and reports whether it succeeded. resolveClientKey compares a
 * new id with the one kept through PrefsHelper. On a change it clears stored flags and experiments
 * and starts a new asynchronous flag fetch.
 */
package com.fentenor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentenor.adhocsdk.AdhocTracker;
import com.fentenor.adhocsdk.ExperimentFlags;
import com.fentenor.adhocsdk.OnAdHocReceivedData;

public class PrefsStore {
    /**
     * Shared by every method. It stays null until init, and a later init with another Context
     * replaces it.
     */
    private static SharedPreferences prefs = null;

    public static void init(Context context) {
        if (context != null) {
            prefs = context.getSharedPreferences("ADHOC_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        }
    }

    public static boolean putBoolean(String key, boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs != null ? prefs.getBoolean(key, def) : def;
    }

    public static boolean putDouble(String key, double value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // A double is stored as its raw 64-bit pattern in a long slot, so it must be read back
            // with getDouble; getLong on the same key would return 4607182418800017408 for 1.0.
            editor.putLong(key, Double.doubleToRawLongBits(value));
            return editor.commit();
        } else {
            return false;
        }
    }

    public static double getDouble(String key, double def) {

        try {
            // The default is encoded the same way, so a missing key decodes back to def. A key
            // holding a non-long value throws ClassCastException, which is caught to return def.
            return prefs != null ? Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(def))) : def;
        } catch (Throwable t) {
            AdhocLog.logError(t);
        }

        return def;
    }

    public static boolean putInt(String key, int value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    public static int getInt(String key, int def) {
        return prefs != null ? prefs.getInt(key, def) : def;
    }

    public static boolean putLong(String key, long value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    public static long getLong(String key, long def) {
        return prefs != null ? prefs.getLong(key, def) : def;
    }


    /**
     * Synchronized, so only one caller at a time can see a changed id and trigger the reset. It
     * returns the input unchanged when the input is empty or equals the stored id; otherwise it
     * returns whatever saveClientId returns.
     */
    public static synchronized String resolveClientKey(String new_client_id_value) {
        if (!TextUtils.isEmpty(new_client_id_value)) {
            String old_client_key = PrefsHelper.getString("client_id", "");
            if (!TextUtils.isEmpty(old_client_key)) {
                // Same id: this empty branch falls through to return the value as is, with no
                // write.
                if (old_client_key.equals(new_client_id_value)) {
                } else if (!old_client_key.equals(new_client_id_value)) {
                    // The reset runs before the new id is saved.
                    resetAdhocState();
                    new_client_id_value = PrefsHelper.saveClientId(new_client_id_value);
                    return new_client_id_value;
                }
            } else {
                // When no id is stored yet, the new one is saved without any reset.
                new_client_id_value = PrefsHelper.saveClientId(new_client_id_value);
                return new_client_id_value;
            }
        }
        return new_client_id_value;
    }

    /**
     * Clears three flag and experiment keys plus the source flags in PrefsHelper storage (not this
     * class's prefs), then the in-memory source flags and experiment store. It then requests fresh
     * flags with a 20000 argument and a callback that does nothing.
     */
    private static void resetAdhocState() {
        // 重置数据flags
        PrefsHelper.putString("adhoc_abtest_flags", "");
        PrefsHelper.putString("experiments", "");
        PrefsHelper.putString("adhoc_abtest_flags_auto_visual", "");

        PrefsHelper.putString("source_flags", "");
        ExperimentFlagManager.clearSourceFlags();
        ExperimentStore.getInstance().clear();

        AdhocTracker.asyncGetFlag(20000, new OnAdHocReceivedData() {
            @Override
            public void onReceivedData(ExperimentFlags experimentFlags) {
            }
        });
    }

    public static String getString(String key) {
        return getString(key,"");
    }

    public static String getString(String key,String defaultValue) {
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public static boolean putString(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);

            return editor.commit();
        } else {
            return false;
        }
    }

}
