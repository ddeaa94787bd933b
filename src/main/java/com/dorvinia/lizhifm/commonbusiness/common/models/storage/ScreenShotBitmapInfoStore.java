/*
 * Stores one JSON-serialized ScreenShotBitmapInfo in the "screenshot_bitmap_info" preferences
 * under the key "bitmapInfo", with a separate store for each sex value. All three methods open the
 * same store through AppPrefs and write with commit, which is synchronous. getBitmapInfo returns
 * an empty string when nothing is saved.
 */
package com.dorvinia.lizhifm.commonbusiness.common.models.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.model.ScreenShotBitmapInfo;

/**
 * 用于存储ScreenShotBitmapInfo信息
 */
@NBSInstrumented
public class ScreenShotBitmapInfoStore {
    /**
     * 获取缓存的数据
     * @param context context
     * @return String
     */
    public static String getBitmapInfo(Context context, int sex) {
        SharedPreferences mPrefsDB = AppPrefs.prefs("screenshot_bitmap_info", sex);
        return mPrefsDB.getString("bitmapInfo", "");
    }

    /**
     * 保存数据
     * @param context
     * @param bitmapInfo
     * @return boolean
     */
    public static boolean saveBitmapInfo(Context context, ScreenShotBitmapInfo bitmapInfo, int sex) {
        SharedPreferences mPrefsDB = AppPrefs.prefs("screenshot_bitmap_info", sex);
        android.content.SharedPreferences.Editor editor = mPrefsDB.edit();
        // A null bitmapInfo writes nothing and leaves any earlier value in place, yet the empty
        // commit still runs and true is returned.
        if (bitmapInfo != null) {
            Gson gson = new Gson();
            String infoStr = !(gson instanceof Gson) ? gson.toJson(bitmapInfo)
                    : NBSGsonInstrumentation.toJson(gson, bitmapInfo);
            editor.putString("bitmapInfo", infoStr);
        }
        editor.commit();
        return true;
    }

    /**
     * 清除缓存
     * @param context
     * @return boolean
     */
    public static boolean clearBitmapInfo(Context context, int sex) {
        android.content.SharedPreferences.Editor mEditor = AppPrefs.prefs("screenshot_bitmap_info", sex).edit();
        // clear() removes every key in this store for the given sex, not only "bitmapInfo".
        mEditor.clear().commit();
        return true;
    }
}
