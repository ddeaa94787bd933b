// Stand-in for the Getui GInsight SDK (com.getui.gis), which no registry serves.
// With no GInsight server here, init reports an error to its listener.
package com.getui.gis.sdk;

import android.content.Context;

import com.getui.gis.sdk.listener.IGInsightEventListener;

public class GInsightManager {
    private static final GInsightManager INSTANCE = new GInsightManager();
    private String installChannel;

    public static GInsightManager getInstance() {
        return INSTANCE;
    }

    public void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public void init(Context context, IGInsightEventListener listener) {
        if (listener != null) {
            listener.onError("GInsight is not available");
        }
    }
}
