// Stand-in for the Eguan analytics SDK (com.eguan.monitor), which no registry serves; events are not sent anywhere.
package com.eguan.monitor;

import android.app.Activity;
import android.content.Context;

public class EguanMonitorAgent {
    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void initEguan(Context context, String appKey, String channel) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onKillProcess(Context context) {
    }
}
