package com.dorvinia.lizhifm.share.base.config;

/**
 * Where the share module finds its platforms: an assets file that PlatformLoader reads.
 */
public class ShareConstants {
    public static String PLATFORMS_CONFIG_FILE = "share.xml";

    public static void loadConfig(String platformsConfigFile) {
        PLATFORMS_CONFIG_FILE = platformsConfigFile;
    }
}
