// Stand-in for the HMT analytics SDK's agent (com.hmt.analytics), which no registry serves; nothing is sent anywhere.
// HMTAgent, as ThirdPartyAnalytics calls it: onResume(activity) marks a page shown, onPause(activity) marks it left.
package com.hmt.analytics;

import android.content.Context;

public class HMTAgent {
    private static String shownPage;

    public static synchronized void onResume(Context context) {
        shownPage = context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        if (context.getClass().getName().equals(shownPage)) {
            shownPage = null;
        }
    }
}
