// Stand-in for the Getui GInsight SDK (com.getui.gis), which no registry serves.
package com.getui.gis.sdk.listener;

public interface IGInsightEventListener {
    void onSuccess(String message);

    void onError(String message);
}
