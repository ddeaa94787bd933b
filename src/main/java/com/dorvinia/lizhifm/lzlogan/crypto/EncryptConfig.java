package com.dorvinia.lizhifm.lzlogan.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.security.SecureRandom;

/**
 * The 16-character key and IV that seal this install's log files: drawn at random on first use and
 * kept in the app's preferences, so the logs of one install stay readable to it.
 */
public class EncryptConfig {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static String getKey() {
        return get("logan_encrypt_key16");
    }

    public static String getIv() {
        return get("logan_encrypt_iv16");
    }

    private static synchronized String get(String name) {
        SharedPreferences prefs = AppContext.getSharedPreferences(Context.MODE_PRIVATE);
        String value = prefs.getString(name, null);
        if (value == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder builder = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
            }
            value = builder.toString();
            prefs.edit().putString(name, value).apply();
        }
        return value;
    }
}
