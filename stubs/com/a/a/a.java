// Stand-in for the ad-monitoring SDK the code calls as com.a.a.a (an obfuscated name), which no registry serves.
// a(context, url) counts an ad tracking URL and a(context) starts the counter; nothing is sent anywhere.
package com.a.a;

import android.content.Context;

public class a {
    private static int tracked;

    public static synchronized void a(Context context, String trackingUrl) {
        tracked++;
    }

    public static void a(Context context) {
    }
}
