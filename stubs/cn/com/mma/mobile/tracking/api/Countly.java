// Stand-in for the MMA ad-tracking SDK (cn.com.mma.mobile.tracking), which no registry serves.
// The tracker Countly: sharedInstance() gives it, init(context, configUrl) starts it, onClick(url) and onExpose(url) count a
// click and an exposure; nothing is sent anywhere.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;

public class Countly {
    private static final Countly INSTANCE = new Countly();
    private String configUrl;
    private int clicks;
    private int exposures;

    public static Countly sharedInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configUrl) {
        this.configUrl = configUrl;
    }

    public synchronized void onClick(String url) {
        clicks++;
    }

    public synchronized void onExpose(String url) {
        exposures++;
    }
}
