// Stand-in for the HMT analytics SDK's agent (com.hmt.analytics), which no registry serves; nothing is sent anywhere.
// As ThirdPartyAnalytics calls it: d(activity) marks a page shown, b(activity) marks it left.
package com.hmt.analytics;

import android.content.Context;

public class a_2 {
    private static String shownPage;

    public static synchronized void d(Context context) {
        shownPage = context.getClass().getName();
    }

    public static synchronized void b(Context context) {
        if (context.getClass().getName().equals(shownPage)) {
            shownPage = null;
        }
    }
}
