package com.dorvinia.lizhifm.core.component.shadowlesskick.ad;

import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

/**
 * Stand-in for the ad engine's device codes (an ad service, not rebuilt): the operating system,
 * network and carrier of this device as the numbers the ad requests carry (AdDeviceInfo,
 * NetAndPosition). The numbering is this stand-in's own: 0 is always "unknown".
 */
public class PlayLoginDialogHelper {
    public static final int OS_ANDROID = 1;

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    public static final int CARRIER_MOBILE = 1;
    public static final int CARRIER_UNICOM = 2;
    public static final int CARRIER_TELECOM = 3;

    public static int getOsType() {
        return OS_ANDROID;
    }

    /**
     * From NetworkUtils.getNetworkType2: Wi-Fi, 2G, 3G or 4G; 0 without a network or for another one.
     */
    public static int getNetworkType() {
        switch (NetworkUtils.getNetworkType2()) {
            case -101:
                return NETWORK_WIFI;
            case 1:
                return NETWORK_2G;
            case 2:
                return NETWORK_3G;
            case 3:
                return NETWORK_4G;
            default:
                return 0;
        }
    }

    /**
     * From the SIM's carrier as NetworkUtils.getCarrierName names it; 0 for any other.
     */
    public static int getCarrier() {
        String name = NetworkUtils.getCarrierName();
        if ("中国移动".equals(name)) {
            return CARRIER_MOBILE;
        } else if ("中国联通".equals(name)) {
            return CARRIER_UNICOM;
        } else if ("中国电信".equals(name)) {
            return CARRIER_TELECOM;
        }
        return 0;
    }
}
