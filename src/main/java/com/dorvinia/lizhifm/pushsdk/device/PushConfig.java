package com.dorvinia.lizhifm.pushsdk.device;

import android.content.Context;
import android.os.Build;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Locale;

/**
 * The push channel of this phone: its maker's own push service (30 Xiaomi, 31 Huawei, 32 Meizu,
 * 33 Oppo, 34 Vivo) or, on any other phone, the app's own channel (10).
 */
public class PushConfig {

    public static int getDevicePushType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (maker.contains("xiaomi")) {
            return 30;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return 31;
        } else if (maker.contains("meizu")) {
            return 32;
        } else if (maker.contains("oppo")) {
            return 33;
        } else if (maker.contains("vivo")) {
            return 34;
        }
        return 10;
    }

    /**
     * The app's own channel (10) runs on its own connection and needs no start; the makers' push
     * SDKs are stand-ins here (not served), so a maker channel is not opened.
     */
    public static void startPush(Context context, int pushType) {
        LogUtils.info("PushConfig startPush type=%s: %s", pushType,
                pushType == 10 ? "own channel" : "maker push SDK not present");
    }
}
