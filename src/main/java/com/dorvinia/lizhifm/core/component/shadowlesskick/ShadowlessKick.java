package com.dorvinia.lizhifm.core.component.shadowlesskick;

import com.dorvinia.lizhifm.model.sk.PushAd;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Stand-in for the ad engine that runs the commands of a pushed ad (an ad service, not rebuilt):
 * it takes the ads the server pushes and runs none of them.
 */
public class ShadowlessKick {
    public static final String TAG = "ShadowlessKick";
    private static final ShadowlessKick instance = new ShadowlessKick();

    public static ShadowlessKick getInstance() {
        return instance;
    }

    public void display(PushAd pushAd) {
        LogUtils.info("%s ad %s/%s not run: the ad engine is a stand-in", TAG, pushAd.adid, pushAd.subAdid);
    }
}
