/*
 * Reads the channel string that Walle stored in the APK and splits it at ':' into a market name
 * and id. When the channel is blank, has no colon, or does not split into exactly two parts, the
 * "LizhiFM" defaults are used instead. Each getter reads the channel again on every call. Holder
 * separately derives an identifier once per install and caches it in shared preferences.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

public class ChannelUtils {

    private static String unknownChannelHash = "b0711e19f69b32f06af36ec1ae5aee3c";
    private static String defaultChannelName = "LizhiFM";
    private static String defaultChannelId = unknownChannelHash;
    /**
     * Built as name + ":" + id so that the fallback string splits into two parts, the same shape
     * as a real channel.
     */
    private static String defaultChannelFull = defaultChannelName + ":" + defaultChannelId;

    public static String getMarketChannelName() {
        String name = defaultChannelName;
        String info = com.meituan.android.walle.WalleChannelReader.getChannel(AppContext.getContext());
        if (!StringUtils2.isBlankOrNull(info) && info.contains(":")) {
            // 存在
        } else {
            // 默认
            info = defaultChannelFull;
        }

        // For example "store:42" gives ["store", "42"]. "a:b:c" gives three parts and falls back
        // to the default. "store:" gives one part, because split drops trailing empty strings, and
        // so also falls back.
        String[] infoStrings = info.split(":");
        if (infoStrings.length == 2) {
            name = infoStrings[0];
            LogUtils.debug("getMarket channel name=%s", name);
        } else {
            name = defaultChannelName;
        }
        return name;
    }

    public static String getMarketChannelId() {
        String id = defaultChannelId;
        String info = com.meituan.android.walle.WalleChannelReader.getChannel(AppContext.getContext());
        if (!StringUtils2.isBlankOrNull(info) && info.contains(":")) {
            // 存在
        } else {
            // 默认
            info = defaultChannelFull;
        }

        // Same parsing as getMarketChannelName; this one takes the part after the colon, so
        // "store:42" yields "42".
        String[] infoStrings = info.split(":");
        if (infoStrings.length == 2) {
            id = infoStrings[1];
            LogUtils.debug("getMarket channel id=%s", id);
        } else {
            id = defaultChannelId;
        }
        return id;
    }

    /**
     * This device's id, made once from the Android id (a random one where there is none) and kept in the
     * app's preferences.
     */
    static class Holder {
        /**
         * Cached in memory after the first call. getChannel is synchronized, so two threads cannot
         * each generate and store a different random value.
         */
        private static String channel;

        static synchronized String getChannel() {
            if (channel == null) {
                android.content.SharedPreferences sp = AppContext.getSharedPreferences(android.content.Context.MODE_PRIVATE);
                channel = sp.getString("device_channel", null);
                if (channel == null) {
                    String androidId = DeviceUtils.getAndroidId(AppContext.getContext());
                    // The sentinels UNKNOWN and EXCEPTION come from DeviceUtils.getAndroidId.
                    // They, or a blank id, get a random UUID with its dashes removed, which is 32
                    // hex characters. A real id is hashed with Md5Utils.
                    channel = StringUtils2.isBlankOrNull(androidId) || "UNKNOWN".equals(androidId) || "EXCEPTION".equals(androidId)
                            ? java.util.UUID.randomUUID().toString().replace("-", "") : Md5Utils.getMd5(androidId);
                    // Persisted so the same value is returned after a restart; apply() writes to
                    // disk asynchronously.
                    sp.edit().putString("device_channel", channel).apply();
                }
            }
            return channel;
        }
    }
}
