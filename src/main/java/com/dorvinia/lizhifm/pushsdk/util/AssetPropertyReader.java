/*
 * Looks up one key in the quick_in_config.properties asset.
 */
package com.dorvinia.lizhifm.pushsdk.util;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetPropertyReader {

    public static String readAssetProperty(Context context , String key)
    {
        String value;
        Properties p = new Properties();
        try {
            // The file is opened and parsed again on every call.
            InputStream is = context.getAssets().open("quick_in_config.properties");
            p.load(is);
            is.close();
        } catch (IOException e) {
            // A missing or unreadable file is only logged, so the lookup then runs on empty
            // properties and returns null.
            LogUtils.error(e.toString());
        }
        value = p.getProperty(key);

        return value;

    }
}
