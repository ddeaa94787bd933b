// Stand-in for the MMA ad-tracking SDK (cn.com.mma.mobile.tracking), which no registry serves.
// The tracker the code keeps as b: a() gives it, a(context, configUrl) starts it, onClick(url) and a(url) count a click and an
// exposure; nothing is sent anywhere.
package cn.com.mma.mobile.tracking.api;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();
    private String configUrl;
    private int clicks;
    private int exposures;

    public static b a() {
        return INSTANCE;
    }

    public void a(Context context, String configUrl) {
        this.configUrl = configUrl;
    }

    public synchronized void onClick(String url) {
        clicks++;
    }

    public synchronized void a(String url) {
        exposures++;
    }
}
