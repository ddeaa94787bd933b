/*
 * Loads the native library "lizhisecret" and exposes its functions as static native methods for
 * building keys, encrypting request, phone and purchase fields, and decrypting strings. Loading
 * runs in the static initialiser, so it happens before any of these methods is first used.
 */
package com.dorvinia.lizhifm.secret;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

public class LizhiSecret {
    /**
     * Public and mutable, unlike DEFAULT_KEY, and it starts with the same text, so callers can
     * replace it while DEFAULT_KEY keeps the starting value.
     */
    public static String LiZhiSecretKey = "uw4BDNXjWylB5FRZ7RbjsaTzcFxuyfK20iN1kI/b+ntegHZH2GYaqCNGL1ygNnU4ojltJDbEeG97kM42j4ZVgiLNse19A/mHOa1JZ3khOZL/92HtbmYTuSvS69w/En2Ew/L/Rd8zCLPz6ZVnNLrp4sHOlsLzGkU5UAn32IA6OhVStP==";
    public static final String DEFAULT_KEY = "uw4BDNXjWylB5FRZ7RbjsaTzcFxuyfK20iN1kI/b+ntegHZH2GYaqCNGL1ygNnU4ojltJDbEeG97kM42j4ZVgiLNse19A/mHOa1JZ3khOZL/92HtbmYTuSvS69w/En2Ew/L/Rd8zCLPz6ZVnNLrp4sHOlsLzGkU5UAn32IA6OhVStP==";

    static {
        try {
            LibraryLoader.loadLibrary("lizhisecret");
        } catch (Exception ex) {
            // a failed load is ignored here
        }
    }

    public static native Key createKey();

    public static native String decrypt(String str1, String str2);


    public static native String encrypt(String stringKey, String appVer, String mac,
                                        String mkey, String event, String token, String userI, String cityId, String countryId);
    public static native String encryptPhone(String phone, String ver, String mac, String network, String userAgent,
                                                String key);
    public static native String encryptBuy(String productId,String orderId, String token);
    public static native long getEncryptPid();
    public static native String encryptString(String stringOriginal, String mac);
}
